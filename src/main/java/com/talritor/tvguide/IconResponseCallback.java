/*
 * Handles the result of an icon download request. It reads the icon id from the iconid parameter
 * of the request URL, removes that id from the activity's pending icon-id set and, when err_code
 * is 0, sends message 310 with the id so the handler can bind the image. err_code also defaults to
 * 0 when it is absent. The downloading flag is reset on every result, even when the URL carries no
 * icon id.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

public final class IconResponseCallback extends RequestServiceCallbackStub
{
    private GuideMySelfActivity activity;

    public IconResponseCallback(GuideMySelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(Bundle bundle)
    {
        String requestUrl = bundle.getString("request_url");
        Log.d("", "sendGetProgOrProgInstIconRequestToServer requestUrl:" + requestUrl);
        int errorCode = bundle.getInt("err_code", 0);
        if ((requestUrl != null) && (requestUrl.contains("iconid=")))
        {
            // The icon id runs from after "iconid=" up to the next '&' or the end of the url
            int idStart = requestUrl.indexOf("iconid=");
            int idEnd = requestUrl.indexOf("&", idStart);
            // indexOf returns -1 when no '&' follows, so the id runs to the end. For example,
            // "x?iconid=42" and "x?iconid=42&s=1" both yield "42".
            if (idEnd <= 0)
                idEnd = requestUrl.length();
            String iconId = requestUrl.substring(idStart + "iconid=".length(), idEnd);
            // The id is removed even on error, so a failed icon no longer counts as pending.
            GuideMySelfActivity.getIconIdSet(this.activity).remove(iconId);
            if (errorCode == 0)
            {
                Message message = Message.obtain();
                message.what = 310;
                message.obj = iconId;
                GuideMySelfActivity.getHandler(this.activity).sendMessage(message);
            }
        }
        GuideMySelfActivity.resetIconDownloading(this.activity, false);
    }
}
