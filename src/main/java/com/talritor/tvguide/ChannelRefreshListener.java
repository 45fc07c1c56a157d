/*
 * On any result it runs the refresh step and then the completion step on the menu's current list
 * view. The channelId argument is not read.
 */
package com.talritor.tvguide;

final class ChannelRefreshListener implements AdapterCallback {
    private MenuLayoutController menu;

    ChannelRefreshListener(MenuLayoutController menu) {
        this.menu = menu;
    }

    @Override
    public final void onResult(String channelId) {
        // currentListView can be null after refreshViewPager finds no current view; in that case
        // the callback does nothing.
        if (menu.currentListView != null) {
            menu.currentListView.runOnUiRefresh();
            menu.currentListView.runOnUiComplete();
        }
    }
}
