/*
 * Switches the activity to the discussion tab when it is not already selected, marking the tab
 * state, setting the type and refreshing the list. Unlike the channel tab, no data request or
 * handler message follows.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class ProgramDiscussClickListener implements View.OnClickListener {
    private ProgramMoreChannelActivity activity;

    public ProgramDiscussClickListener(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ChannelOrDiscussType.discuss != ProgramMoreChannelActivity.getChannelType(this.activity)) {
            ProgramMoreChannelActivity.setTabState(this.activity, true);
            ProgramMoreChannelActivity.setChannelType(this.activity, ChannelOrDiscussType.discuss);
            ProgramMoreChannelActivity.refreshList(this.activity, true);
        }
    }

}
