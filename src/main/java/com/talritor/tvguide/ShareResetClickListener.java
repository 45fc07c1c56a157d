/*
 * Leaves the upload state without clearing choices: re-enables inputs, hides the photo layout and
 * shows the reset-all action text again, keeping the selected pictures, slot and step.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicShareActivity;

public final class ShareResetClickListener implements View.OnClickListener {
    private SocialPicShareActivity activity;

    public ShareResetClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onClick(View v) {
        SocialPicShareActivity.enableInputs(this.activity);
        SocialPicShareActivity.getPhotoLayout(this.activity).setVisibility(View.GONE);
        SocialPicShareActivity.getActionText(this.activity).setVisibility(View.VISIBLE);
        SocialPicShareActivity.getActionText(this.activity).setText((int) R.string.share_reset_all);
    }
}
