/*
 * Adapter callback for the friend request screen: when a result arrives it hides the loading
 * layout and calls runOnUiRefresh on the screen's list view, without reading the result string.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialFriendsRequestActivity;

public final class FriendsRequestCallback2 implements AdapterCallback {
    private SocialFriendsRequestActivity activity;

    public FriendsRequestCallback2(SocialFriendsRequestActivity socialFriendsRequestActivity) {
        this.activity = socialFriendsRequestActivity;
    }

    @Override
    public final void onResult(String result) {
        SocialFriendsRequestActivity.getLoadingLayout(this.activity).setVisibility(View.GONE);
        SocialFriendsRequestActivity.getListView(this.activity).runOnUiRefresh();
    }
}
