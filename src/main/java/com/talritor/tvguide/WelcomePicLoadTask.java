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
		String version = CacheDirs.getWelcomePic(MainActivity.getActivity(activity), "welcome_pic_version");
		String picPath = CacheDirs.getWelcomePicUri();
    	String url;
    	// An existing picture sends its saved version; without one, an empty version is sent.
    	if (FileUtil.exists(picPath)) {
    		url = ImageUrlBuilder.getStartPicIconUrl("1", TimeUtils.getScreenWidth(MainActivity.getActivity(activity)), TimeUtils.getScreenHeight(MainActivity.getActivity(activity)), version);
    	} else {
    		url = ImageUrlBuilder.getStartPicIconUrl("1", TimeUtils.getScreenWidth(MainActivity.getActivity(activity)), TimeUtils.getScreenHeight(MainActivity.getActivity(activity)), "");
    	}
		if (url != null && url.length() > 0) {
			Log.d("", "loadWelcomePic url:" + url);
			// The download targets picPath, the same path checked above; WelcomePicCallback
			// receives the result.
			long req_id = MainActivity.getDownloadManager(activity).download(
					url, picPath, false, false,
					false, MainActivity.getWelcomePicCallback(activity));
			// A negative id means the download was not started; it is only logged.
			if (req_id < 0) {
				MainActivity.getLogger(activity).error("start welcome pic failed");
			}
		} else {
			MainActivity.getLogger(activity).error("WelcomePicUrl url is null ");
		}
	}
}
