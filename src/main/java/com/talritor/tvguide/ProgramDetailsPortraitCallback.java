package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

/**
 * Handles portrait download results. It forwards the portrait id to the UI handler as message 24.
 */
public final class ProgramDetailsPortraitCallback extends RequestServiceCallbackStub {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsPortraitCallback(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = bundle.getInt("err_code", 0);
        // A missing task_id reads as -1111, which fails the match below.
        int i2 = bundle.getInt("task_id", -1111);
        // Results from any task other than the latest one are dropped.
        if (ProgramDetailsActivity.getIconTaskId(this.detailsActivity) != i2) {
            return;
        }
        if (i == 0) {
            String string = bundle.getString("request_url");
            String strSubstring = "";
            if (string != null && string.contains("portrait_id=")) {
                // 12 is the length of "portrait_id=". For "...?portrait_id=ab7", this yields
                // "ab7", everything after the marker.
                strSubstring = string.substring(string.indexOf("portrait_id=") + 12, string.length());
            }
            // An empty portrait id sends no message.
            if (strSubstring == null || strSubstring.length() <= 0) {
                return;
            }
            Message messageObtain = Message.obtain();
            messageObtain.what = 24;
            messageObtain.obj = strSubstring;
            ProgramDetailsActivity.getUiHandler(this.detailsActivity).sendMessage(messageObtain);
            return;
        }
        // Non-zero error codes are only logged.
        Log.i(ProgramDetailsActivity.notifyIfBackground(), "errCode: " + i);
    }
}
