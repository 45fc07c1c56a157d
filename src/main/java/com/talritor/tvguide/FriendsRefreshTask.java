package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialFriendsRequestActivity;

/**
 * Reloads the friend requests of the request screen's adapter.
 */
public final class FriendsRefreshTask implements Runnable {
    private SocialFriendsRequestActivity activity;

    public FriendsRefreshTask(SocialFriendsRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SocialFriendsRequestActivity.getAdapter(activity).refreshOnUiThread();
    }
}
