/*
 * Reports a reminder request result to the activity's handler: err_code 0 posts message 12, which
 * stores and registers the alarm, and any other code posts 11, which shows a failure toast.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.IBinder;

import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class ProgramLoadCallback implements RequestServiceCallback {

    private ProgramMoreChannelActivity activity;

    public ProgramLoadCallback(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {

        // A result without err_code reads as 0 and counts as success.
        int errCode = result.getInt("err_code");
        if (errCode == 0) {
            ProgramMoreChannelActivity.getHandler(activity).sendEmptyMessage(12);
        } else {
            ProgramMoreChannelActivity.getHandler(activity).sendEmptyMessage(11);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
