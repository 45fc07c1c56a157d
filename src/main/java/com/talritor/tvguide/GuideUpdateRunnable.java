/*
 * Runs after a guide update. It can end the activity with RESULT_OK, then reloads guide data when
 * either classify flag is set. Finally it handles one pending room, device, channel or user
 * change, in the same order DispatchRunnable uses.
 */
package com.talritor.tvguide;

import android.app.Activity;

import com.talritor.tvguide.activity.MainActivity;

public final class GuideUpdateRunnable implements Runnable {

	private MainActivity activity;
	private boolean againDisableClassify;
	private boolean sortedGuideClassify;
	private boolean finishActivity;

	public GuideUpdateRunnable(MainActivity activity, boolean finish,
			boolean againDisable, boolean sorted) {
		this.activity = activity;
		this.finishActivity = finish;
		this.againDisableClassify = againDisable;
		this.sortedGuideClassify = sorted;
	}

	@Override
	public final void run() {
		MainActivity.getLogger(activity).logIfEnabled(
				"enter into isFinishActivity : " + finishActivity
						+ " , isAgainDisableClassify : "
						+ againDisableClassify + " , isSortedGuideClassify : "
						+ sortedGuideClassify);
		// finish() does not return early, so the reload and change handling below still run after
		// it.
		if (finishActivity) {
			MainActivity.getLogger(activity).logDebug(
					"notice close programGuideActivity ");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}

		// Either flag alone triggers a reload; with both set, the guide still reloads only once.
		if (againDisableClassify || sortedGuideClassify) {
			MainActivity.getLogger(activity).logIfEnabled(("isAgainDisableClassify is true ... "));
			MainActivity.runLoadGuideData(activity, false);
		}
           
		// Only the first set flag in this chain is handled per run; the others wait for a later
		// pass.
		if (MainActivity.isRoomIdChanged(activity)) {
			MainActivity.getLogger(activity).logIfEnabled("roomIdChange is true ............ ");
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
