package com.talritor.tvguide;

import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

/**
 * friend item button call back
 *
 */
public final class FriendsResultCallback implements ResultCallback {

    private SocialFriendsFragment fragment;

    public FriendsResultCallback(SocialFriendsFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onResult(String sink) {
        // Any result from a friend item button reloads the whole list through the presenter.
        fragment.presenter.reload();
    }

}
