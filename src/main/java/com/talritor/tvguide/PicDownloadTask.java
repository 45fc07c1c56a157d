/*
 * Background job for the picture list: fetches the resource for the screen's resource id through
 * the API, unzips it into a per-resource pics folder under the storage path, then posts message 2
 * so the list refreshes.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialPicShowListActivity;

public final class PicDownloadTask implements Runnable {
    private SocialPicShowListActivity activity;

    public PicDownloadTask(SocialPicShowListActivity socialPicShowListActivity) {
        this.activity = socialPicShowListActivity;
    }

    @Override
    public final void run() {
        String filePath = TVGuideManager.getInstance().getApi().getResource(SocialPicShowListActivity.getResourceId(this.activity));
        // A null path means nothing was fetched, so no unzip happens and no message is sent.
        if (filePath != null) {
            ImageLoader2.unzipFile(filePath, DeviceUtils.getStoragePath() + "mobeeTvGuide/icons/pics_" + SocialPicShowListActivity.getResourceId(this.activity) + "/");
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
