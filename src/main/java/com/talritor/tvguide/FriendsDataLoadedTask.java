/*
 * Runs on the UI thread after FriendsCircleAdapter.refreshOnUiThread has fetched its three lists.
 * It swaps them into the adapter, invalidates the adapter's data so every card is rebuilt, then
 * notifies the adapter's callback with the key social_friends_circle.
 */
package com.talritor.tvguide;

import java.util.List;

final class FriendsDataLoadedTask implements Runnable {
    private FriendsCircleAdapter owner;
    private List shareList;
    private List recommList;
    private List watchingList;

    FriendsDataLoadedTask(FriendsCircleAdapter owner, List shareList, List recommList, List watchingList) {
        this.owner = owner;
        this.shareList = shareList;
        this.recommList = recommList;
        this.watchingList = watchingList;
    }

    @Override
    public final void run() {
        this.owner.shareItems = this.shareList;
        this.owner.recommItems = this.recommList;
        this.owner.watchingItems = this.watchingList;

        owner.notifyDataSetInvalidated();

        if (this.owner.listener != null) {
            this.owner.listener.onResult("social_friends_circle");
        }
    }
}
