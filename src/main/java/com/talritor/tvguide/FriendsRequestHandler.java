package com.talritor.tvguide;

import android.os.Handler;

import com.talritor.tvguide.social.SocialFriendsRequestActivity;

/**
 * Handler of the friend request screen, bound to the thread that creates the screen.
 */
public final class FriendsRequestHandler extends Handler {
    private SocialFriendsRequestActivity activity;

    public FriendsRequestHandler(SocialFriendsRequestActivity activity) {
        this.activity = activity;
    }
}
