package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

/**
 * Records the current room id as invalid before the reload replaces the room data.
 */
public final class ClearDataRunnable implements Runnable {
	private MainActivity activity;

	public ClearDataRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GuideDataAccess.logInvalidRoomId(MainActivity.getActivity(activity)
				.getContentResolver(), MainActivity.getRoomData(activity).getRoomId());
		AppConfig.getInstance();
		AppConfig.getInstance();
		MainActivity.reloadRoomData(activity);
		MainActivity.reloadRoomOperator(activity);
	}
}
