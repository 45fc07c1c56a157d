/*
 * Runs a buddy search for one keyword on the search pool. It reaches the add-friend activity's
 * adapter through the listener that created the task.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialFriendsAddActivity;

final class SearchFriendTask implements Runnable {
    private String keyword;
    private SocialAddClickListener listener;

    SearchFriendTask(SocialAddClickListener listener, String tag) {
        this.listener = listener;
        this.keyword = tag;
    }

    @Override
    public final void run() {
        SocialFriendsAddActivity.getAdapter(this.listener.activity).searchBuddies(this.keyword);
    }
}
