package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialFriendsRequestActivity;

/**
 * Pull-to-refresh of the friend request list: reloads the requests on the search executor.
 */
public final class FriendsRequestCallback implements ChannelListener {
    final SocialFriendsRequestActivity activity;

    public FriendsRequestCallback(SocialFriendsRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String sink) {
        // Executors are reset first, and then the refresh is queued on the search executor.
        TVGuideManager.resetExecutors();
        TVGuideManager.searchExecutor.execute(new RefreshFriendsRunnable(this));
    }

    /**
     * Load failures are ignored.
     */
    @Override
    public void onFailed(String sink) {
    }
}
