/*
 * Handles portrait download results for the details screen. A result whose task_id differs from
 * the id stored when the portrait download started is ignored. On success, the portrait id is cut
 * from the request URL and posted to the UI handler as message 24.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsPortraitCallback extends RequestServiceCallbackStub {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsPortraitCallback(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int errCode = bundle.getInt("err_code", 0);
        // -1111 is the default for a missing task_id, so such a result passes only if the stored
        // id equals it.
        int taskId = bundle.getInt("task_id", -1111);
        if (ProgramDetailsActivity.getIconTaskId(this.detailsActivity) != taskId) {
            return;
        }
        if (errCode == 0) {
            String requestUrl = bundle.getString("request_url");
            String portraitId = "";
            if (requestUrl != null && requestUrl.contains("portrait_id=")) {
                // The id is everything after the first "portrait_id=" (12 characters) to the end:
                // "...?portrait_id=42" gives "42", and any parameter that follows stays in the id.
                portraitId = requestUrl.substring(requestUrl.indexOf("portrait_id=") + 12, requestUrl.length());
            }
            // A URL without the marker, or one ending right at it, leaves an empty id and sends
            // nothing.
            if (portraitId == null || portraitId.length() <= 0) {
                return;
            }
            Message message = Message.obtain();
            message.what = 24;
            message.obj = portraitId;
            ProgramDetailsActivity.getUiHandler(this.detailsActivity).sendMessage(message);
            return;
        }
        Log.i(ProgramDetailsActivity.notifyIfBackground(), "errCode: " + errCode);
    }
}
