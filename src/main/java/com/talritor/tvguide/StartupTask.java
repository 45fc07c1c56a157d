/*
 * Sends message 101 to the welcome activity's handler with a 200 ms delay, then removes expired
 * alarms, both in a single run.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

public final class StartupTask implements Runnable {
    private WelcomActivity activity;

    public StartupTask(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WelcomActivity.getHandler(this.activity).sendEmptyMessageDelayed(101, 200L);
        WelcomActivity.removeExpiredAlarms(this.activity);
    }
}
