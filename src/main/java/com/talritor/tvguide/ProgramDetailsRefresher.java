/*
 * Runnable that calls ProgramDetailsActivity.refreshDetails for the activity given at
 * construction, so a refresh can be posted to a handler or thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsRefresher implements Runnable {

    private ProgramDetailsActivity activity;

    public ProgramDetailsRefresher(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProgramDetailsActivity.refreshDetails(activity);
    }
}
