/*
 * Handles at most one pending change per run, checked in the order room, device, channel, user. A
 * room or device change triggers a full reload, while a channel change only refreshes channels.
 * Each handled flag except the user one is cleared here, so a later run moves on to the next
 * pending change.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

public final class DispatchRunnable implements Runnable {

	private MainActivity activity;

	public DispatchRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (MainActivity.isRoomIdChanged(activity)) {
			MainActivity.runReloadAfterRoomChange(activity);
			MainActivity.setRoomIdChanged(activity, false);

		} else if (MainActivity.isDeviceIdChanged(activity)) {
			MainActivity.runReloadAfterRoomChange(activity);
            MainActivity.setDeviceIdChanged(activity, false);
			
		} else if (MainActivity.isChannelIdChanged(activity)) {
			MainActivity.refreshChannels(activity);
			MainActivity.setChannelIdChanged(activity, false);

		} else if (MainActivity.isUserIdChanged(activity)) {
			MainActivity.onUserChanged(activity);
		}
	}

}
