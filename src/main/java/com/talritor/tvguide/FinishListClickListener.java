/*
 * Click listener that closes the picture list screen it was built with by calling finish on it,
 * whatever view was clicked.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicShowListActivity;

public final class FinishListClickListener implements View.OnClickListener {
    private SocialPicShowListActivity activity;

    public FinishListClickListener(SocialPicShowListActivity socialPicShowListActivity) {
        this.activity = socialPicShowListActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
