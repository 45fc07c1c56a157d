/*
 * When work completes, flushes the guide adapter manager's pending refresh, but only if one is
 * marked pending; with nothing queued, it does nothing.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

public class RefreshCallback implements DoneCallback {

	private MainActivity activity;

	public RefreshCallback() {
	}

	public RefreshCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		if (MainActivity.getGuideAdapterManager(activity).refreshPending) {
			MainActivity.getGuideAdapterManager(activity).flushPendingRefresh();
		}
	}

}
