/*
 * Flushes the menu's pending refresh, refreshes its view pager at the stored index, clears the top
 * sub-menu's loaded flag and scrolls the current list back to the top.
 */
package com.talritor.tvguide;

final class ScrollResetTask implements Runnable {
    private int index;
    private MenuPageListener owner;

    ScrollResetTask(MenuPageListener menuPageListener, int index) {
        this.owner = menuPageListener;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.menu.flushPendingRefresh();
        MenuLayoutController.refreshViewPager(this.owner.menu, this.index);
        this.owner.menu.topSubMenuFragment.loaded = false;
        this.owner.menu.currentListView.scrollTo(0, 0);
    }
}
