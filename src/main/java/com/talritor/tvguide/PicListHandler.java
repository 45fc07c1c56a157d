/*
 * Main-thread handler for the picture list screen; messages 1 and 2 both trigger a picture
 * refresh, and any other code is ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.social.SocialPicShowListActivity;

public final class PicListHandler extends Handler {
    private SocialPicShowListActivity activity;

    public PicListHandler(SocialPicShowListActivity socialPicShowListActivity) {
        this.activity = socialPicShowListActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Code 2 is the one PicDownloadTask posts after unzipping.
        switch (msg.what) {
            case 1:
            case 2:
                SocialPicShowListActivity.refreshPictures(this.activity);
                return;
            default:
                return;
        }
    }
}
