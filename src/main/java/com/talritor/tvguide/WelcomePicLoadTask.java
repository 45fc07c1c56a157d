/*
 * Runnable that downloads the start picture to the welcome picture path and sends the results to
 * the activity's welcome-pic callback. It passes the stored welcome_pic_version only when a
 * picture file already exists, and an empty version otherwise.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.activity.MainActivity;

public final class WelcomePicLoadTask implements Runnable {
	private MainActivity activity;

	public WelcomePicLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String version = AppStorage.getWelcomePic(MainActivity.getHostActivity(activity), "welcome_pic_version");
		String picPath = AppStorage.getWelcomePicUri();
    	String url;
    	// Both branches use the host activity's screen width and height; only the version argument
    	// differs.
    	if (FileUtils.exists(picPath)) {
    		url = ApiUrls2.getStartPicIconUrl("1", DeviceUtils.getScreenWidth(MainActivity.getHostActivity(activity)), DeviceUtils.getScreenHeight(MainActivity.getHostActivity(activity)), version);
    	} else {
    		url = ApiUrls2.getStartPicIconUrl("1", DeviceUtils.getScreenWidth(MainActivity.getHostActivity(activity)), DeviceUtils.getScreenHeight(MainActivity.getHostActivity(activity)), "");
    	}
		if (url != null && url.length() > 0) {
			Log.d("", "loadWelcomePic url:" + url);
			long req_id = MainActivity.getManager(activity).downloadFile(
					url, picPath, false, false,
					false, MainActivity.getWelcomePicCallback(activity));
			// A negative request id is logged as a failed start.
			if (req_id < 0) {
				MainActivity.getLogger(activity).logError("start welcome pic failed");
			}
		} else {
			MainActivity.getLogger(activity).logError("WelcomePicUrl url is null ");
		}
	}
}
