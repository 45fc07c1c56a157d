/*
 * Click listener that hands every click to the picture share screen's handleBackAction, passing
 * the screen it was built with.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicShareActivity;

public final class ShareActionClickListener implements View.OnClickListener {
    private SocialPicShareActivity activity;

    public ShareActionClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onClick(View v) {
        SocialPicShareActivity.handleBackAction(this.activity);
    }
}
