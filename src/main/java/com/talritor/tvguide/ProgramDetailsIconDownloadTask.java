package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

/**
 * Downloads one program icon. Its save callback takes every result, so the task id is only checked
 * for a failed start and does not touch the portrait download's id.
 */
public final class ProgramDetailsIconDownloadTask implements Runnable {
    private ProgramDetailsActivity detailsActivity;
    private String iconName;
    private int iconIndex;
    private String iconTag;
    private String iconUrl;

    public ProgramDetailsIconDownloadTask(ProgramDetailsActivity programDetailsActivity, String iconUrl, String iconName, String iconTag, int iconIndex) {
        this.detailsActivity = programDetailsActivity;
        this.iconUrl = iconUrl;
        this.iconName = iconName;
        this.iconTag = iconTag;
        this.iconIndex = iconIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String imageUrl = ApiUrls2.getImageUrl(this.iconUrl);
        // The local path is derived from iconUrl, not from iconName.
        String iconPathByName = AppStorage.getIconPathByName(this.iconUrl);
        // The name, tag and index go to the save callback, which posts them to the UI handler.
        int taskId = ProgramDetailsActivity.getIconDownloader(this.detailsActivity).downloadFile(imageUrl, iconPathByName, true, false, false, new ProgramDetailsIconSaveCallback(this.detailsActivity, this.iconName, this.iconTag, this.iconIndex));
        // A negative task id means the download was not started; it is only logged.
        if (taskId < 0) {
            ProgramDetailsActivity.getLogger(this.detailsActivity).logError("download icon failed.");
        }
    }
}
