package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialFriendsRequestActivity;

/**
 * Closes the friend request screen on click.
 */
public final class CloseClickListener2 implements View.OnClickListener {
    private SocialFriendsRequestActivity activity;

    public CloseClickListener2(SocialFriendsRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
