/*
 * Main-thread handler that turns the picture upload's result codes into UI: 91 shows a success
 * hint, 92 a failure hint plus a confirm dialog, and 93 to 95 a confirm dialog only. PicUploadTask
 * posts these codes from its worker thread.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.social.SocialPicShareActivity;

public final class PicShareHandler extends Handler {
    private SocialPicShareActivity activity;

    public PicShareHandler(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 91:
                SocialPicShareActivity.getHintText(this.activity).setText((int) R.string.upload_success);
                return;
            case 92:
                SocialPicShareActivity.getHintText(this.activity).setText((int) R.string.upload_failed);
                // The loading animation is stopped only if it is running, before the dialog
                // appears.
                if (SocialPicShareActivity.getLoadingAnimation(this.activity).isRunning()) {
                    SocialPicShareActivity.getLoadingAnimation(this.activity).stop();
                }
                // After a failed upload the dialog's first button goes to the friends click
                // listener, while for codes 93 to 95 it goes to the reset listener; both use the
                // back listener as the second button.
                SocialPicShareActivity.setProgressDialog(this.activity, DialogFactory.createConfirmDialog(this.activity, R.string.share_content, R.string.share_failed_hint, SocialPicShareActivity.getFriendsClickListener(this.activity), SocialPicShareActivity.getBackClickListener(this.activity)));
                SocialPicShareActivity.getProgressDialog(this.activity).show();
                return;
            case 93:
            case 94:
            case 95:
                SocialPicShareActivity.setProgressDialog(this.activity, DialogFactory.createConfirmDialog(this.activity, R.string.share_content, R.string.share_failed_hint, SocialPicShareActivity.getResetClickListener(this.activity), SocialPicShareActivity.getBackClickListener(this.activity)));
                SocialPicShareActivity.getProgressDialog(this.activity).show();
                return;
            // Code 90, which PicUploadTask sends once packing finishes, lands here and changes
            // nothing.
            default:
                return;
        }
    }
}
