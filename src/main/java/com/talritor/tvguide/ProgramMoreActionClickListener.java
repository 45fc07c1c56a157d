/*
 * Click listener that closes the screen through ProgramMoreChannelActivity.finishFromActivity,
 * whatever view was clicked.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class ProgramMoreActionClickListener implements View.OnClickListener {

    private ProgramMoreChannelActivity activity;

    public ProgramMoreActionClickListener(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProgramMoreChannelActivity.finishFromActivity(this.activity);
    }

}
