/*
 * Records the current room id through GuideDataAccess.logInvalidRoomId, then refreshes room info
 * and reloads the guide for the room, in that order.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import com.talritor.tvguide.activity.MainActivity;

public final class ClearDataRunnable implements Runnable {
	private MainActivity activity;

	public ClearDataRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GuideDataAccess.logInvalidRoomId(MainActivity.getHostActivity(activity)
				.getContentResolver(), MainActivity.getRoomData(activity).getRoomId());
		ResourceInitMng.instance();
		ResourceInitMng.instance();
		MainActivity.runRefreshRoomInfo(activity);
		MainActivity.runReloadAfterRoomChange(activity);
	}
}
