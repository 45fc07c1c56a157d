/*
 * When onLoaded() fires, TVGuideManager's executors are reset and a FriendsRefreshTask2 is queued
 * on its search executor to refresh the fragment's page loader; onFailed() does nothing.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

/**
 * friends loading callback function
 *
 */
public final class FriendsCallback implements ChannelListener {

    final SocialFriendsFragment fragment;


    public FriendsCallback(SocialFriendsFragment fra) {
        fragment = fra;
    }

    @Override
    public void onLoaded(String sink) {
        TVGuideManager.resetExecutors();
        TVGuideManager.searchExecutor.execute(new FriendsRefreshTask2(this));
    }

    @Override
    public void onFailed(String sink) {

    }

}
