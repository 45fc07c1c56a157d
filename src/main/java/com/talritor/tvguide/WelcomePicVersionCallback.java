/*
 * Request callback that checks for a request URL, an err_code of 0 and a non-empty err_version.
 * When all three hold, it saves the welcome picture path and that version under welcome_pic_id and
 * welcome_pic_version.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.util.Log;

import com.talritor.tvguide.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public final class WelcomePicVersionCallback extends RequestServiceCallbackStub {
	private MainActivity activity;

	public WelcomePicVersionCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResult(Bundle bundle) {
		String welcomeVersion = bundle
				.getString("err_version");
		String url = bundle.getString("request_url");
		// A missing err_code defaults to 0, so a bundle without one is treated as a success.
		int errorCode = bundle.getInt("err_code", 0);
		if (url != null && errorCode == 0) {
			if (welcomeVersion != null && !welcomeVersion.equals("")) {
				String saveFile = AppStorage.getWelcomePicPath();
				Log.d("", "loadWelcomePic savePath:" + saveFile);
				// Both keys go into one map, so they are saved together in a single call.
				Map<String, String> welcomePicFids = new HashMap<String, String>();
				welcomePicFids.put("welcome_pic_id", saveFile);
				welcomePicFids.put("welcome_pic_version",
						welcomeVersion);
				AppStorage.saveWelcomePics(MainActivity.getHostActivity(activity), welcomePicFids);
			}
		}
	}
}
