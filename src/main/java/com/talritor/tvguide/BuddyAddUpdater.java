/*
 * UI-thread step of a buddy-request refresh: it installs the fetched list in the adapter, triggers
 * a redraw, then tells the adapter's callback, if one is set, with an empty string.
 */
package com.talritor.tvguide;

import java.util.List;

final class BuddyAddUpdater implements Runnable {
    private BuddyAddAdapter owner;
    private List requests;

    BuddyAddUpdater(BuddyAddAdapter superClass, List payload) {
        owner = superClass;
        requests = payload;
    }

    @Override
    public final void run() {
        owner.buddies = requests;
        owner.notifyDataSetChanged();
        if (owner.listener != null) {
            owner.listener.onResult("");
        }
    }
}
