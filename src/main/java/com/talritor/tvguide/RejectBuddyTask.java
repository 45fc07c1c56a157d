/*
 * Runnable that declines one buddy request by calling buddyAddConfirm with the request's userId
 * and false; RejectClickListener submits it to TVGuideManager.searchExecutor.
 */
package com.talritor.tvguide;

import com.obbetia.sepg.api.model.social.BuddyAddInfo;

final class RejectBuddyTask implements Runnable {
    private BuddyAddInfo buddy;

    RejectBuddyTask(RejectClickListener listener, BuddyAddInfo item) {
        buddy = item;
    }

    @Override
    public final void run() {
        TVGuideManager.getInstance().loginAndGetApi()
                .buddyAddConfirm(buddy.userId, false);
    }
}
