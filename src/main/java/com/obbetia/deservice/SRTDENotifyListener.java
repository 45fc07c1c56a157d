/*
 * Callback for channel changes and assistant connection status changes.
 */
package com.obbetia.deservice;

public interface SRTDENotifyListener {
	void onChannelChanged(String channelName);
	void onTvAssistantStatus(boolean isConnected);
}
