/*
 * Posts message 9, which downloads the next logo and redraws, only for a successful result of the
 * activity's current alarm request; other results are dropped without logging.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.IBinder;

import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class ProgramTaskCallback implements RequestServiceCallback {

    private ProgramMoreChannelActivity activity;

    public ProgramTaskCallback(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        int errCode = result.getInt("err_code", 0);
        // Missing keys read as -1111 for task_id and 0 for err_code, so a result without err_code
        // counts as success.
        int taskId = result.getInt("task_id", -1111);
        if (ProgramMoreChannelActivity.getAlarmRequestId(activity) == taskId && errCode == 0) {
            ProgramMoreChannelActivity.getHandler(activity).sendEmptyMessage(9);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
