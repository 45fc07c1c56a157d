package com.talritor.tvguide;

/**
* Refreshes the loader of the page at the given position.
*/
final class SocialPageRefreshTask implements Runnable {
    private SocialRefreshCallback owner;
    private int pos;

    SocialPageRefreshTask(SocialRefreshCallback owner, int pos) {
        this.owner = owner;
        this.pos = pos;
    }

    /**
     * Runs on searchExecutor; pos must still index a PageInfo with a loader when the task runs.
     */
    @Override
    public final void run() {
        ((PageInfo) owner.activity.menuItems.get(pos)).loader.refreshOnUiThread();
    }
}
