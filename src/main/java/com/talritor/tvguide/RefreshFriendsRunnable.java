/*
 * Runnable that reaches the friend request screen through the callback's activity field and calls
 * refreshOnUiThread on that screen's adapter.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialFriendsRequestActivity;

final class RefreshFriendsRunnable implements Runnable {
    private FriendsRequestCallback holder;

    RefreshFriendsRunnable(FriendsRequestCallback friendsRequestCallback) {
        this.holder = friendsRequestCallback;
    }

    @Override
    public final void run() {
        SocialFriendsRequestActivity.getAdapter(this.holder.activity).refreshOnUiThread();
    }
}
