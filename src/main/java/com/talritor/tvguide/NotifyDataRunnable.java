/*
 * Runs on the UI thread for ChannelGridAdapter: it may first install a new channel list, then
 * calls notifyDataSetChanged.
 */
package com.talritor.tvguide;

import java.util.List;

final class NotifyDataRunnable implements Runnable {
	private ChannelGridAdapter owner;
	private List channelList;

	NotifyDataRunnable(ChannelGridAdapter owner) {
		this.owner = owner;
	}

	/** Also swaps in a new channel list (ChannelGridAdapter.setChannelList); redraws only while active. */
	NotifyDataRunnable(ChannelGridAdapter owner, List channelList) {
		this.owner = owner;
		this.channelList = channelList;
	}

	public final void run() {
		// Without a list it always redraws; with one it swaps the list in even while inactive, but
		// redraws only while active.
		if (this.channelList != null) {
			this.owner.channelList = this.channelList;
			if (!this.owner.active) {
				return;
			}
		}
		this.owner.notifyDataSetChanged();
	}
}
