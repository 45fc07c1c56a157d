/*
 * Callback told the new time text for a channel number.
 */
package com.talritor.tvguide;

public interface ChannelTimeListener {
	void onChannelTimeChanged(String channelNo, String time);
}
