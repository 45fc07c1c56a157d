/*
 * Shows a ShareInfoRunnable's outcome on the UI thread as a toast and closes the activity only
 * when the share succeeded. On failure the screen stays open for another try.
 */
package com.talritor.tvguide;

import android.widget.Toast;

final class ShareResultRunnable implements Runnable {
    private ShareInfoRunnable task;
    private String message;
    private boolean success;

    ShareResultRunnable(ShareInfoRunnable task, String message, boolean success) {
        this.task = task;
        this.message = message;
        this.success = success;
    }

    @Override
    public final void run() {
        Toast.makeText(task.activity, message, Toast.LENGTH_SHORT).show();
        if (success) {
            task.activity.finish();
        }
    }
}
