/*
 * Receives request-service results for the comment screen. A result is used only when it succeeded
 * and belongs to that screen's download task. Its request URL must also carry an iconid parameter.
 * That value is cut out and sent to the screen's UI handler as message 4, with the id as the
 * message object.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class CommentRequestCallback implements RequestServiceCallback {
    private SocialCommentActivity activity;

    public CommentRequestCallback(SocialCommentActivity socialCommentActivity) {
        this.activity = socialCommentActivity;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // A missing err_code counts as success (0). A missing task_id reads as -1111, which
        // matches only if the screen's task id is also -1111.
        int errCode = bundle.getInt("err_code", 0);
        int taskId = bundle.getInt("task_id", -1111);
        if (SocialCommentActivity.getDownloadTaskId(this.activity) == taskId && errCode == 0) {
            String requestUrl = bundle.getString("request_url");
            if (requestUrl != null && requestUrl.contains("iconid=")) {
                // Reads the iconid value up to the next "&" or the end. For example, "...?iconid=42&x=1" yields
                // "42".
                int start = requestUrl.indexOf("iconid=") + "iconid=".length();
                int end = requestUrl.indexOf("&", start);
                String iconId = requestUrl.substring(start, end < 0 ? requestUrl.length() : end);
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = iconId;
                SocialCommentActivity.getUiHandler(this.activity).sendMessage(msg);
            }
        }
    }
}
