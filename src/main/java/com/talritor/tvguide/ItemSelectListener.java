/*
 * Starts a search in the controller's page state store whenever the channel time changes, passing
 * the channel id, the time and true.
 */
package com.talritor.tvguide;

final class ItemSelectListener implements ChannelTimeListener {
    private MenuLayoutController ui;

    ItemSelectListener(MenuLayoutController controller) {
        this.ui = controller;
    }

    @Override // com.talritor.tvguide.ChannelTimeListener
    public final void onChannelTimeChanged(String channelId, String channelTime) {
        this.ui.pageStateStore.startSearch(channelId, channelTime, true);
    }
}
