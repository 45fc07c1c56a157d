/*
 * Receives request results for the program details screen and drops any whose task_id differs from
 * the activity's current task id. On err_code 0 it takes the iconid query value out of request_url
 * and posts it to the activity's handler as message 4. On any other code it logs the code and
 * sends empty message 112. A success with no request_url, no "iconid=" or an empty value sends
 * nothing.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

/**
 * 请求图标的回调接口实现类，从请求地址中解析 iconid。
 */
public final class IconRequestListener extends RequestServiceCallbackStub {

    private ProgramDetailsActivity activity;

    public IconRequestListener(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Bundle result) {
        final int errCode = result.getInt("err_code", 0);
        // A result without task_id reads as -1111, so it is handled only if the activity's id is
        // also -1111.
        final int taskId = result.getInt("task_id", -1111);
        int activityTaskId = ProgramDetailsActivity.getTaskId(activity);

        if (activityTaskId == taskId) {
            if (errCode == 0) {
                String responseResult = result.getString("request_url");
                String iconId = null;

                if ((responseResult != null) &&
                        responseResult.contains("iconid=")) {

                    // 解析获取图标ID，取到下一个参数之前
                    int start = responseResult.indexOf("iconid=") + 7;
                    int end = responseResult.indexOf("&", start);
                    // Example: "...?iconid=42&x=1" puts start just past "iconid=" and end at the
                    // '&', which gives "42". With no later '&', end is -1 and the rest of the
                    // string is taken.
                    iconId = responseResult.substring(start, end < 0 ? responseResult.length() : end);

                    // An empty value, as in "iconid=&x=1", fails this check and posts no message.
                    if ((iconId != null) && (iconId.length() > 0)) {
                        Message msg = Message.obtain();
                        msg.what = 4;
                        msg.obj = iconId;
                        ProgramDetailsActivity.getHandler(activity).sendMessage(msg);
                    }
                }
            } else {
                ProgramDetailsActivity.getLogger(activity).logIfEnabled("errCode: " + errCode);
                ProgramDetailsActivity.getHandler(activity).sendEmptyMessage(112);
            }
        }
    }
}
