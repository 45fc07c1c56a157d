/*
 * Click listener that closes the picture detail screen passed to its constructor; the clicked view
 * is ignored and finish is called.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicDetialActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    private SocialPicDetialActivity activity;

    public FinishOnClickListener(SocialPicDetialActivity socialPicDetialActivity) {
        this.activity = socialPicDetialActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
