package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

/**
 * Downloads the instance portrait and stores its task id for the portrait callback.
 */
public final class ProgramDetailsInstanceIconDownloadTask implements Runnable {
    private ProgramDetailsActivity detailsActivity;
    private String iconUrl;

    public ProgramDetailsInstanceIconDownloadTask(ProgramDetailsActivity programDetailsActivity, String iconUrl) {
        this.detailsActivity = programDetailsActivity;
        this.iconUrl = iconUrl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProgramDetailsActivity.getActivityContext(this.detailsActivity);
        String downloadPortraitUrl = ApiUrls2.getDownloadPortraitUrl(this.iconUrl);
        String portraitIconPath = AppStorage.getPortraitIconPath(this.iconUrl);
        // Whichever portrait download starts last owns the task id. The portrait callback ignores
        // results with other ids.
        ProgramDetailsActivity.setIconTaskId(this.detailsActivity, ProgramDetailsActivity.getPortraitDownloader(this.detailsActivity).downloadFile(downloadPortraitUrl, portraitIconPath, true, false, false, ProgramDetailsActivity.getPortraitCallback(this.detailsActivity)));
        // A negative task id means the download was not started.
        if (ProgramDetailsActivity.getIconTaskId(this.detailsActivity) < 0) {
            Log.e(ProgramDetailsActivity.notifyIfBackground(), "download icon failed.");
        }
    }
}
