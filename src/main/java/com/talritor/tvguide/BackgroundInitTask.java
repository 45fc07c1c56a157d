/*
 * Runnable that, when run, sends an empty message with code 204 to the handler of the
 * WelcomActivity it was created for.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

public final class BackgroundInitTask implements Runnable {
    private WelcomActivity activity;

    public BackgroundInitTask(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WelcomActivity.getHandler(this.activity).sendEmptyMessage(204);
    }
}
