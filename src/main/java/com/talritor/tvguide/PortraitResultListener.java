/*
 * Receives request results for FriendInfoActivity and acts only on the one whose task id matches
 * the pending download. On success it takes the portrait id from the request URL and posts it as
 * code 6; on error it logs and posts code 5.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class PortraitResultListener extends RequestServiceCallbackStub
{
  private FriendInfoActivity activity;

  public PortraitResultListener(FriendInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(Bundle bundle)
  {
    int errCode = bundle.getInt("err_code", 0);
    int taskId = bundle.getInt("task_id", -1111);
    if (FriendInfoActivity.getPendingTaskId(this.activity) == taskId)
    {
      if (errCode == 0)
      {
        String requestUrl = bundle.getString("request_url");
        if ((requestUrl != null) && (requestUrl.contains("portrait_id=")))
        {
          // 12 is the length of "portrait_id=", so the id is everything after it; for example,
          // "...?portrait_id=abc" yields "abc".
          String portraitId = requestUrl.substring(12 + requestUrl.indexOf("portrait_id="), requestUrl.length());
          if ((portraitId != null) && (portraitId.length() > 0))
          {
            Message message = Message.obtain();
            message.what = 6;
            message.obj = portraitId;
            FriendInfoActivity.getHandler(this.activity).sendMessage(message);
          }
        }
      }
      else
      {
        Log.i(FriendInfoActivity.getTag(), "errCode: " + errCode);
        FriendInfoActivity.getHandler(this.activity).sendEmptyMessage(5);
      }
    }
  }
}
