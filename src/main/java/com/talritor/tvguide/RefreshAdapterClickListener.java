/*
 * Click listener for the picture share screen that tells its picture adapter the data set changed,
 * so the adapter's views rebind to the current data.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicShareActivity;

public final class RefreshAdapterClickListener implements View.OnClickListener {
    private SocialPicShareActivity activity;

    public RefreshAdapterClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onClick(View v) {
        SocialPicShareActivity.getPicAdapter(this.activity).notifyDataSetChanged();
    }
}
