/*
 * Handles the result of a user avatar download. On success it stores the saved file path under a
 * key ending in the user id and decodes the file into the activity's userIcon. It then asks the
 * activity handler to show that icon (message 14) or the default avatar (message 15).
 */
package com.talritor.tvguide;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.talritor.tvguide.setting.activity.GuideSetActivity;

/**
 * 功能：头像下载回调
 * */
public final class AvatarDownloadCallback extends RequestServiceCallbackStub{
	private GuideSetActivity activity;
	public AvatarDownloadCallback(GuideSetActivity act) {
		activity = act;
	}

	@Override
	public final void onResult(Bundle param) {
		// A missing err_code counts as 0, that is success; any other code leaves the avatar
		// untouched.
		int statusCode = param.getInt("err_code", 0);
		if (statusCode == 0) {
			String uri = param.getString("save_uri");
			String path = Uri.parse(uri).getPath();
			AppStorage.saveTvGuideString(GuideSetActivity.getContext(activity)
					,"user_icon_path" + GuideSetActivity.getUserId(activity), path);
			// Running out of memory is only logged, and userIcon then keeps its earlier value,
			// which decides the message sent below.
			try {
				activity.userIcon = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError e) {
				Log.d("", "downloadCallback decodeFile error:" + e.getMessage());
			}
			if (activity.userIcon != null) {
				GuideSetActivity.getHandler(activity).sendEmptyMessage(14);
			} else {
				GuideSetActivity.getHandler(activity).sendEmptyMessage(15);

			}
		}
	}

}
