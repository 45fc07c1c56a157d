/*
 * Runnable that asks the activity's manager to fetch the client-version URL, tagged
 * action_check_app_version, but only when DeviceUtils.isExpired reports the stored
 * check_app_version_time past its 1440 limit.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

public final class AppVersionCheckTask implements Runnable {
	private MainActivity activity;

	public AppVersionCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		boolean checkRefreshTimeout = DeviceUtils.isExpired(1440,
				AppStorage.getTvGuideString(MainActivity.getHostActivity(activity),
						"check_app_version_time"));

		if (checkRefreshTimeout) {
			String url = TvGuideHelper.getClientVersionUrl(MainActivity.getHostActivity(activity));
			long req_id = -1;

			// A null or empty URL skips the request without logging; only a negative id from
			// requestCommon is logged as a failure.
			if (url != null && url.length() > 0) {
				req_id = MainActivity.getManager(activity).requestCommon(url, "action_check_app_version");
				if (req_id < 0) {
					MainActivity.getLogger(activity).logError("Failed to check Serial update tsk");
				}
			}
		}
	}
}
