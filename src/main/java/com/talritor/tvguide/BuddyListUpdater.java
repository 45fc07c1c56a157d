/*
 * Runs on the UI thread for BuddySearchAdapter.searchBuddies, replacing buddyList with the search
 * result and calling notifyDataSetInvalidated so the list is redrawn.
 */
package com.talritor.tvguide;

import java.util.List;

final class BuddyListUpdater implements Runnable {
    private BuddySearchAdapter owner;
    private List buddies;

    BuddyListUpdater(BuddySearchAdapter superClass, List payload) {
        owner = superClass;
        buddies = payload;
    }

    @Override
    public final void run() {
        owner.buddyList = buddies;
        owner.notifyDataSetInvalidated();
    }
}
