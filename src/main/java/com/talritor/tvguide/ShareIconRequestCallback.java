package com.talritor.tvguide;

import android.os.Bundle;
import android.util.Log;

import com.talritor.tvguide.share.weixin.WXEntryActivity;

import java.io.File;

/**
 * Result of the share icon download for WXEntryActivity: once the icon is saved, downloadIcon
 * finds it and shares the page with it, on the screen's UI thread (sharing closes the screen); a
 * failed download is only logged.
 */
public final class ShareIconRequestCallback extends RequestServiceCallbackStub {

	private WXEntryActivity activity;

	public ShareIconRequestCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Bundle data) {
		int errCode = data.getInt("err_code", 0);
		if (errCode == 0 && new File(AppStorage.getShareIconPath(activity.itemId)).exists()) {
			activity.runOnUiThread(new WeixinEntryTask(activity));
		} else {
			Log.d("", "share icon download failed, err_code: " + errCode);
		}
	}
}
