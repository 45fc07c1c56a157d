/*
 * Posts message 1 to the collection editor's handler and does nothing else, so that
 * EditCollectionHandler runs notifyIfBackground on its own thread whichever thread runs this.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public final class EditCollectionRefreshRunnable
        implements Runnable {
    private ProgramEditCollectionActivity activity;

    public EditCollectionRefreshRunnable(ProgramEditCollectionActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ProgramEditCollectionActivity.getHandler(activity)
                .sendEmptyMessage(1);
    }
}
