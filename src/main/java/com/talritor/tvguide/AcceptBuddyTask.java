/*
 * Runnable that accepts one pending buddy request by calling buddyAddConfirm with the request's
 * userId and true, obtaining the API through loginAndGetApi on each run.
 */
package com.talritor.tvguide;

import com.obbetia.sepg.api.model.social.BuddyAddInfo;

final class AcceptBuddyTask implements Runnable {
    private BuddyAddInfo buddy;

    AcceptBuddyTask(AcceptClickListener listener, BuddyAddInfo item) {
        buddy = item;
    }

    @Override
    public final void run() {
        TVGuideManager.getInstance().loginAndGetApi()
                .buddyAddConfirm(buddy.userId, true);

    }
}
