package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

/**
 * Turns download results into handler messages: 6 carries the portrait id on success, 5 reports
 * failure.
 */
public final class PortraitResultListener extends RequestServiceCallbackStub
{
  private FriendInfoActivity activity;

  public PortraitResultListener(FriendInfoActivity paramFriendInfoActivity)
  {
    this.activity = paramFriendInfoActivity;
  }

  @Override
  public final void onResult(Bundle paramBundle)
  {
    int i = paramBundle.getInt("err_code", 0);
    // A missing task_id reads as -1111, so it cannot match a real pending id. Results from older
    // or other requests are ignored.
    int j = paramBundle.getInt("task_id", -1111);
    if (FriendInfoActivity.getPendingTaskId(this.activity) == j)
    {
      // A missing err_code reads as 0, so it is treated as success.
      if (i == 0)
      {
        String str1 = paramBundle.getString("request_url");
        if ((str1 != null) && (str1.contains("portrait_id=")))
        {
          // 12 is the length of "portrait_id=". For "x?portrait_id=77" this yields "77", along
          // with anything that follows it in the URL.
          String str2 = str1.substring(12 + str1.indexOf("portrait_id="), str1.length());
          if ((str2 != null) && (str2.length() > 0))
          {
            Message localMessage = Message.obtain();
            localMessage.what = 6;
            localMessage.obj = str2;
            FriendInfoActivity.getHandler(this.activity).sendMessage(localMessage);
          }
        }
      }
      else
      {
        Log.i(FriendInfoActivity.getTag(), "errCode: " + i);
        FriendInfoActivity.getHandler(this.activity).sendEmptyMessage(5);
      }
    }
  }
}
