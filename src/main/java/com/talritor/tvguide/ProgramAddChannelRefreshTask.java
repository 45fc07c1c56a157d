/*
 * Runnable that posts message 1 to the add-channel activity's UI handler, so code on any thread
 * can request a refresh that runs on the handler's thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;

public final class ProgramAddChannelRefreshTask implements Runnable {
    private ProgramAddChannelActivity addChannelActivity;

    public ProgramAddChannelRefreshTask(ProgramAddChannelActivity programAddChannelActivity) {
        this.addChannelActivity = programAddChannelActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProgramAddChannelActivity.getUiHandler(this.addChannelActivity).sendEmptyMessage(1);
    }
}
