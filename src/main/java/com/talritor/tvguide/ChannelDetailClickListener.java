/*
 * Reads the row position from the clicked view's tag and hands that channel from the adapter's
 * channelList to the adapter's callback.
 */
package com.talritor.tvguide;

import android.view.View;

final class ChannelDetailClickListener implements View.OnClickListener {
	private ChannelGridAdapter adapter;

	ChannelDetailClickListener(ChannelGridAdapter owner) {
		this.adapter = owner;
	}

	public final void onClick(View v) {
		this.adapter.callback.onItemClick((GuideChannelInfo) this.adapter.channelList
				.get(Integer.parseInt(v.getTag().toString())));
	}
}
