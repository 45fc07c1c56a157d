/*
 * Turns a ChannelTimeListener callback into ChannelListManager.selectMenu for the sub menu id,
 * passing false. The main menu id is only logged.
 */
package com.talritor.tvguide;

final class RequestDataListener implements ChannelTimeListener {
    private ChannelListManager channel;
	
    RequestDataListener(ChannelListManager channel) {
        this.channel = channel;
    }

	@Override
	public final void onChannelTimeChanged(String mainMenuId, String subMenuId) {
        MobeeLog.logVerbose("onListviewRequestData mainMenuId:" + mainMenuId + ", subMenuId:" + subMenuId);
        channel.selectMenu(subMenuId, false);
	}
}
