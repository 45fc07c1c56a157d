package com.talritor.tvguide;

import android.text.Editable;
import android.text.TextWatcher;

import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

public final class FriendsSearchWatcher implements TextWatcher {

    private SocialFriendsFragment fragment;

    public FriendsSearchWatcher(SocialFriendsFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Only this callback acts. Every change, deletions included, calls filterFriends(), so the list
     * is filtered again once per character.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterFriends();
    }
}
