/*
 * Click listener that finishes the picture share screen it holds, whatever view was clicked.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicShareActivity;

public final class ShareCloseClickListener implements View.OnClickListener {
    private SocialPicShareActivity activity;

    public ShareCloseClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
