/*
 * Runnable that posts message 1 to the program-list activity's handler, so a refresh requested
 * from any thread is carried out on the handler's thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

public final class ProgramEachOfProgramRefreshTask implements Runnable {
    private ProgramEachOfProgramActivity refreshActivity;

    public ProgramEachOfProgramRefreshTask(ProgramEachOfProgramActivity programEachOfProgramActivity) {
        this.refreshActivity = programEachOfProgramActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProgramEachOfProgramActivity.getHandler(this.refreshActivity).sendEmptyMessage(1);
    }
}
