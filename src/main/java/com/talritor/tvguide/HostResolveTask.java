/*
 * Requests the welcome picture. It reads the stored picture version, builds a start-picture URL
 * for the screen width and height with ApiUrls2, and asks the activity's request service to
 * download the picture to the welcome picture location with the activity's request callback. An
 * empty URL or a negative return from downloadFile only logs a warning.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.activity.WelcomActivity;

public final class HostResolveTask implements Runnable {
    private WelcomActivity activity;

    public HostResolveTask(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String versionStr = AppStorage.getWelcomePic(WelcomActivity.getHostActivity(this.activity), "welcome_pic_version");
        WelcomActivity.getHostActivity(this.activity);
        String url = ApiUrls2.getStartPicIconUrl("1", DeviceUtils.getScreenWidth(WelcomActivity.getHostActivity(this.activity)), DeviceUtils.getScreenHeight(WelcomActivity.getHostActivity(this.activity)), versionStr);
        if (url == null || url.length() <= 0) {
            WelcomActivity.getLogger(this.activity).logWarning("WelcomePicUrl url is null ");
            return;
        }
        String welcomePicUri = AppStorage.getWelcomePicUri();
        Log.d("", "loadWelcomePic url:" + url);
        int ret = WelcomActivity.getRequestService(this.activity).downloadFile(url, welcomePicUri, false, false, false, WelcomActivity.getRequestCallback(this.activity));
        if (ret < 0) {
            WelcomActivity.getLogger(this.activity).logWarning("start welcome pic failed");
        }
    }
}
