/*
 * Copies the ids of what the details screen currently shows into the activity and redraws it.
 * Instance mode takes them from the current instance, and other modes from the current event item.
 * The finish callback follows either way.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class DetailsUpdateTask implements Runnable {
    private ProgramDetailsActivity activity;

    public DetailsUpdateTask(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (ProgramDetailsActivity.isInstanceMode(activity)) {
            if (ProgramDetailsActivity.getCurrentInstance(activity) != null) {
                // The instance's volId becomes the detail id, and the refresh happens only when an
                // instance exists.
                ProgramDetailsActivity.setInstId(activity, ProgramDetailsActivity.getCurrentInstance(activity).instId);
                ProgramDetailsActivity.setDetailId(activity, ProgramDetailsActivity.getCurrentInstance(activity).volId);
                ProgramDetailsActivity.refreshView(activity);
            }
        } else if (ProgramDetailsActivity.getCurrentEventItem(activity) != null) {
            // Event mode stores the instance id through setEventInstId and uses the event's start
            // time as the detail id.
            ProgramDetailsActivity.setEventInstId(activity, ProgramDetailsActivity.getCurrentEventItem(activity).instId);
            ProgramDetailsActivity.setDetailId(activity, ProgramDetailsActivity.getCurrentEventItem(activity).timeStart);
            ProgramDetailsActivity.refreshView(activity);
        }
        // Reached whether or not an instance or event was present, so the activity hears the
        // update finished even when nothing was redrawn.
        ProgramDetailsActivity.onUpdateFinished(activity);
    }
}
