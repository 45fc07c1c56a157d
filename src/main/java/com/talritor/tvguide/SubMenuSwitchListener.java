/*
 * Relays channel load results to the controller's data handler. A loaded channel marks a refresh
 * as pending and refreshes the menu, while a failure asks the handler to load more menu data.
 */
package com.talritor.tvguide;

import android.widget.BaseAdapter;

final class SubMenuSwitchListener implements ChannelListener {
    private MenuLayoutController ui;

    SubMenuSwitchListener(MenuLayoutController controller) {
        this.ui = controller;
    }

    @Override // com.talritor.tvguide.ChannelListener
    public final void onLoaded(String channelId) {
        this.ui.refreshPending = true;
        if (this.ui.dataHandler != null) {
            this.ui.dataHandler.refreshMenu(ChannelSelection.selectedChannelId, channelId);
        }
        // When search is enabled on the social tab and a different sub-menu loads, that sub-menu's
        // adapter from TVGuideManager replaces the current list's adapter and is told its data
        // changed.
        if (this.ui.searchEnabled && ChannelSelection.selectedChannelId.equals("social") && !channelId.equals("social")) {
            BaseAdapter adapter = TVGuideManager.getInstance().selectSubMenu(channelId);
            this.ui.currentListView.setAdapterAndSelect(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override // com.talritor.tvguide.ChannelListener
    public final void onFailed(String channelId) {
        if (this.ui.dataHandler != null) {
            this.ui.dataHandler.loadMoreMenu(ChannelSelection.selectedChannelId, channelId);
        }
    }
}
