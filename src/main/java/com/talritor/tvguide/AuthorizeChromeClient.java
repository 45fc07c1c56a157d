package com.talritor.tvguide;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * Shows the loading bar while the sign-in page loads (below 90 percent) and hides it after.
 */
public final class AuthorizeChromeClient extends WebChromeClient {

	private WeiBoAuthorizeActivity activity;

	public AuthorizeChromeClient(WeiBoAuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 90) {
			WeiBoAuthorizeActivity.getHandler(activity).sendEmptyMessage(101);
		} else {
			WeiBoAuthorizeActivity.getHandler(activity).sendEmptyMessage(102);
		}
	}
}
