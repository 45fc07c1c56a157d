/*
 * Runnable that starts a portrait download: it derives the URL and the save path from the icon id,
 * submits them to the activity's request manager, and stores the returned task id.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class IconDownloadTask3
  implements Runnable
{
  private FriendInfoActivity activity;
  private String iconUrl;

  public IconDownloadTask3(FriendInfoActivity activity, String iconUrl)
  {
    this.activity = activity;
    this.iconUrl = iconUrl;
  }

  @Override
  public final void run()
  {
    FriendInfoActivity.getContext(this.activity);
    String downloadUrl = ApiUrls2.getDownloadPortraitUrl(this.iconUrl);
    String savePath = AppStorage.getPortraitIconPath(this.iconUrl);
    FriendInfoActivity.setPendingTaskId(this.activity, FriendInfoActivity.getRequestManager(this.activity).downloadFile(downloadUrl, savePath, true, false, false, FriendInfoActivity.getRequestCallback(this.activity)));
    // A negative task id is treated as a failed start and is only logged.
    if (FriendInfoActivity.getPendingTaskId(this.activity) < 0)
      Log.e(FriendInfoActivity.getTag(), "download icon failed.");
  }
}
