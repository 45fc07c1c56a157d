package com.talritor.tvguide;

import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

/**
 * search box call back function
 *
 */
public final class FriendsInputCallback implements InputCallback {

    private SocialFriendsFragment fragment;

    public FriendsInputCallback(SocialFriendsFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onInput(String sink) {
        // Each search-box input reapplies the search filter. The input string itself is not
        // used.
        fragment.filterFriends();
    }

}
