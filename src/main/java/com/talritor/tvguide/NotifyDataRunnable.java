package com.talritor.tvguide;

/**
 * Posted by ChannelGridAdapter so that notifyDataSetChanged runs on the UI thread.
 */
final class NotifyDataRunnable implements Runnable {
	private ChannelGridAdapter owner;

	NotifyDataRunnable(ChannelGridAdapter owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.notifyDataSetChanged();
	}
}
