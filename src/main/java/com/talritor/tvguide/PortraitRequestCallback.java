/*
 * Handles results of portrait downloads started by IconDownloadTask2: a successful result whose
 * task id matches the activity's selected index has the portrait id cut from its request URL and
 * posted to the handler as message 16. Failed matching results are only logged.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class PortraitRequestCallback extends RequestServiceCallbackStub {

    private ProgramMoreChannelActivity activity;

    public PortraitRequestCallback(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle result) {
        int errCode = result.getInt("err_code", 0);
        int resultTaskId = result.getInt("task_id", -1111);
        // A missing task_id reads as -1111 and is compared like any other id.
        if (ProgramMoreChannelActivity.getSelectedIndex(this.activity) == resultTaskId) {
            if (errCode == 0) {
                String url = result.getString("request_url");

                if (url != null && url.contains("portrait_id=")) {
                    int start = url.indexOf("portrait_id=");
                    // Skips the 12 characters of portrait_id= and keeps the rest of the URL, so
                    // "a?portrait_id=42" yields "42".
                    String portraitId = url.substring(start + 12, url.length());

                    if (portraitId != null && portraitId.length() > 0) {
                        Message message = Message.obtain();
                        message.what = 16;
                        message.obj = portraitId;
                        ProgramMoreChannelActivity.getHandler(this.activity).sendMessage(message);
                    }
                }
            } else {
                Log.i(ProgramMoreChannelActivity.notifyIfBackground(), "errCode: " + errCode);
            }
        }
    }

}
