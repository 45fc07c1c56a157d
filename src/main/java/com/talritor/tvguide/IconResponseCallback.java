package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

/**
 * Handles an icon request result by reading the icon id back out of the request url.
 */
public final class IconResponseCallback extends RequestServiceCallbackStub
{
    private GuideMySelfActivity activity;

    public IconResponseCallback(GuideMySelfActivity paramGuideMySelfActivity)
    {
        this.activity = paramGuideMySelfActivity;
    }

    @Override
    public final void onResult(Bundle paramBundle)
    {
        String str1 = paramBundle.getString("request_url");
        Log.d("", "sendGetProgOrProgInstIconRequestToServer requestUrl:" + str1);
        int i = paramBundle.getInt("err_code", 0);
        if ((str1 != null) && (str1.contains("iconid=")))
        {
            // The icon id runs from after "iconid=" up to the next '&' or the end of the url
            int j = str1.indexOf("iconid=");
            // For example, "iconid=42&x=1" yields "42". Without any '&', the id runs to the end of
            // the url.
            int k = str1.indexOf("&", j);
            if (k <= 0)
                k = str1.length();
            String str2 = str1.substring(j + "iconid=".length(), k);
            // The id leaves the pending set whether or not the request succeeded. Message 310 is
            // sent only when err_code is 0.
            GuideMySelfActivity.getIconIdSet(this.activity).remove(str2);
            if (i == 0)
            {
                Message localMessage = Message.obtain();
                localMessage.what = 310;
                localMessage.obj = str2;
                GuideMySelfActivity.getHandler(this.activity).sendMessage(localMessage);
            }
        }
        // The downloading flag is reset on every result, even when the url carries no icon id.
        GuideMySelfActivity.resetIconDownloading(this.activity, false);
    }
}
