package com.talritor.tvguide;

import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

/**
 * friend item button call back
 *
 */
public final class FriendsResultCallback implements AdapterCallback {

    private SocialFriendsFragment fragment;

    public FriendsResultCallback(SocialFriendsFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onResult(String sink) {
        // A finished load of the friend list ends the list's refresh state.
        fragment.listView.runOnUiRefresh();
    }

}
