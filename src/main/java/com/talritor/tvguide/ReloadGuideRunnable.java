/*
 * Refreshes room info and then reloads the guide for the current room. These are the same steps as
 * ClearDataRunnable, without logging the room id.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;

import com.talritor.tvguide.activity.MainActivity;

public final class ReloadGuideRunnable implements Runnable {
	private MainActivity activity;

	public ReloadGuideRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ResourceInitMng.instance();
		ResourceInitMng.instance();
		MainActivity.runRefreshRoomInfo(activity);
		MainActivity.runReloadAfterRoomChange(activity);
	}
}
