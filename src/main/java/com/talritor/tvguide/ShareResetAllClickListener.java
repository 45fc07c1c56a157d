/*
 * Returns the share screen to a fresh start: re-enables inputs, resets the selection, hides the
 * photo upload layout, shows the action text as reset-all, and sets the picture slot and step back
 * to 0.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicShareActivity;

public final class ShareResetAllClickListener implements View.OnClickListener {
    private SocialPicShareActivity activity;

    public ShareResetAllClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onClick(View v) {
        SocialPicShareActivity.enableInputs(this.activity);
        // Unlike ShareResetClickListener, this also clears the selection, slot and step.
        SocialPicShareActivity.resetSelection(this.activity);
        SocialPicShareActivity.getPhotoLayout(this.activity).setVisibility(View.GONE);
        SocialPicShareActivity.getActionText(this.activity).setVisibility(View.VISIBLE);
        SocialPicShareActivity.getActionText(this.activity).setText((int) R.string.share_reset_all);
        SocialPicShareActivity.setPicSlot(this.activity, 0);
        SocialPicShareActivity.setCurrentStep(this.activity, 0);
    }
}
