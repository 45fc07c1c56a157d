/*
 * Switches the activity to the channel tab. When the tab changes it clears the tab state flag,
 * sets the type and refreshes the list, then shows cached channel groups through handler message 2
 * or, with none cached, requests discussion data for the current program.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class ProgramChannelClickListener implements View.OnClickListener {
    private ProgramMoreChannelActivity activity;

    public ProgramChannelClickListener(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already active does nothing.
        if (ChannelOrDiscussType.channel != ProgramMoreChannelActivity.getChannelType(this.activity)) {
            ProgramMoreChannelActivity.setTabState(this.activity, false);
            ProgramMoreChannelActivity.setChannelType(this.activity, ChannelOrDiscussType.channel);
            ProgramMoreChannelActivity.refreshList(this.activity, false);
            if (ProgramMoreChannelActivity.getChannelGroups(this.activity) != null
                    && ProgramMoreChannelActivity.getChannelGroups(this.activity).size() > 0) {
                // ProgramMoreHandler groups the cached data by date and binds it.
                ProgramMoreChannelActivity.getHandler(this.activity).sendEmptyMessage(2);
            } else {
                // The id comes from the program item or, otherwise, from the program instance
                // item.
                if (ProgramMoreChannelActivity.isProgram(this.activity)) {
                    ProgramMoreChannelActivity.requestDiscussion(this.activity,
                            ProgramMoreChannelActivity.getProgramItem(this.activity).programId);
                } else {
                    ProgramMoreChannelActivity.requestDiscussion(this.activity,
                            ProgramMoreChannelActivity.getProgramInstItem(this.activity).progId);
                }
            }

        }
    }

}
