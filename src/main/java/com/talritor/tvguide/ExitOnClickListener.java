/*
 * Closes the activity held by a room setup task when its view is clicked.
 */
package com.talritor.tvguide;

import android.view.View;

final class ExitOnClickListener implements View.OnClickListener {
    private ControlRoomSetupTask holder;

    ExitOnClickListener(ControlRoomSetupTask holder) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        // The task's activity field is read at click time, not captured when the listener is
        // built.
        this.holder.activity.finish();
    }
}
