/*
 * Background job that downloads the portrait icon for one id to its local path through the
 * activity's request service, with the activity's comment callback receiving the result.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class IconDownloadTask2 implements Runnable {

    private String iconId;
    private ProgramMoreChannelActivity activity;

    public IconDownloadTask2(final ProgramMoreChannelActivity activity, final String iconId) {
        this.activity = activity;
        this.iconId = iconId;
    }

    @Override
    public void run() {
        ProgramMoreChannelActivity.getContext(this.activity);
        String requestUrl = ApiUrls2.getDownloadPortraitUrl(iconId);
        String saveTo = AppStorage.getPortraitIconPath(iconId);
        // The service's return value becomes the selected index, which PortraitRequestCallback
        // compares with task_id, so only the result of the latest download is acted on.
        ProgramMoreChannelActivity.setSelectedIndex(this.activity,
                ProgramMoreChannelActivity.getRequestService(this.activity).downloadFile(requestUrl, saveTo, true,
                        false, false, ProgramMoreChannelActivity.getCommentCallback(this.activity)));
        // A negative value is treated as a failure and only logged.
        if (ProgramMoreChannelActivity.getSelectedIndex(this.activity) < 0) {
            Log.e(ProgramMoreChannelActivity.notifyIfBackground(), "download icon failed.");
        }
    }
}
