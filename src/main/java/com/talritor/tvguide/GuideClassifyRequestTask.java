/*
 * Runnable that requests the guide category list again when no category XML file exists, or when
 * the file exists but its saved cat_original_time is expired according to DeviceUtils.isExpired.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.activity.MainActivity;

public final class GuideClassifyRequestTask implements Runnable {
	private MainActivity activity;

	public GuideClassifyRequestTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Starts as true, so a missing category file always forces the request.
		boolean forceRefresh = true;
		if (FileUtils.exists(AppStorage.getGuideCatXmlPath())) {
			String fileOldTime = AppStorage.getTvGuideString(MainActivity.getHostActivity(activity), "cat_original_time");
			forceRefresh = DeviceUtils.isExpired(1440, fileOldTime);
			Log.d("", "xx requestGuideClassifyData fileOldTime ::" + fileOldTime + ";" + forceRefresh);
		}

		if (forceRefresh) {
			MainActivity.runRequestGuideClassifyList(activity);
		}
	}
}
