/*
 * Runnable that gives a channel page's list adapter a received channel map and then redraws the
 * list. The page and the map are held from construction until run is called.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.fragment.second.ChannelPageFragment;

import java.util.Map;

/**
 * Applies an updated channel map to a channel page and refreshes its list.
 */
public final class ChannelDataUpdateTask implements Runnable {
    private ChannelPageFragment fragment;
	private Map channelMap;
	public ChannelDataUpdateTask(ChannelDataUpdater updater, ChannelPageFragment channelFragment, Map receivedMap) {
		this.fragment = channelFragment;
		this.channelMap = receivedMap;
	}

	@Override
	public final void run() {
		fragment.adapter.setChannelDetails(channelMap);
		fragment.adapter.notifyDataSetChanged();
		// listView may still be null, and then only the adapter receives the data.
		if (fragment.listView != null) {
			fragment.listView.runOnUiRefresh();
		}
	}
}
