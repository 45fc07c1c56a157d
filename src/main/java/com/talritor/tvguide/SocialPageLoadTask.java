package com.talritor.tvguide;

/**
* Lets the loader of the page at the given position load its page.
*/
final class SocialPageLoadTask implements Runnable {
    private SocialRefreshCallback owner;
    private int pos;

    SocialPageLoadTask(SocialRefreshCallback owner, int pos) {
        this.owner = owner;
        this.pos = pos;
    }

    /**
     * Runs on searchExecutor; pos must still index a PageInfo with a loader when the task runs.
     */
    @Override
    public final void run() {
        ((PageInfo) owner.activity.menuItems.get(pos)).loader.showEmpty();
    }
}
