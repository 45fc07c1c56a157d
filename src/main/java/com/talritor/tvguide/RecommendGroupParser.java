/*
 * Extracts the roomid parameter from the URL through the activity, logs it, and writes the
 * timestamp key to that room's recommend data file. The file's last-modified time is set to the
 * current time only when the write succeeds.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

public final class RecommendGroupParser implements Runnable {
    private WelcomActivity activity;
    private String timestampKey;
    private String url;

    public RecommendGroupParser(WelcomActivity activity, String url, String timestampKey) {
        this.activity = activity;
        this.url = url;
        this.timestampKey = timestampKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String urlRoomId = WelcomActivity.extractParam(this.activity, this.url, "roomid");
        WelcomActivity.getLogger(this.activity).logDebug("recommend.urlRoomId : " + urlRoomId);
        if (FileUtils.writeString(AppStorage.getRecommendDataPath(urlRoomId), this.timestampKey)) {
            FileUtils.setLastModified(AppStorage.getRecommendDataPath(urlRoomId), System.currentTimeMillis());
        }
    }
}
