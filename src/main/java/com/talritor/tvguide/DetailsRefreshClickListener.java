/*
 * Forwards each click on its view to ProgramDetailsActivity.refreshDetails for the activity given
 * at construction.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class DetailsRefreshClickListener implements View.OnClickListener {
    private ProgramDetailsActivity activity;

    public DetailsRefreshClickListener(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ProgramDetailsActivity.refreshDetails(activity);
    }
}
