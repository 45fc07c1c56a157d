/*
 * Each click starts SocialFriendsRequestActivity from the friends fragment's activity with request
 * code 401, so the result goes to that activity's onActivityResult; friend-row clicks use 402
 * instead.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.social.SocialFriendsRequestActivity;
import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

/**
 * friend add listener
 *
 */
public final class FriendsRequestClickListener implements View.OnClickListener {

    private SocialFriendsFragment fragment;

    public FriendsRequestClickListener(SocialFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(),
                SocialFriendsRequestActivity.class);
        fragment.getActivity().startActivityForResult(
                intent,
                401);
    }
}
