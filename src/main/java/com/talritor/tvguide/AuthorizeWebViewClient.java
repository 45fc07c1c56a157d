package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * Every page the sign-in WebView starts goes to the platform's handler: handleQqRedirect for QQ
 * Weibo (a verifier), handleRedirect for Renren (an access token or a denial).
 */
public final class AuthorizeWebViewClient extends WebViewClient {

	private WeiBoAuthorizeActivity activity;

	public AuthorizeWebViewClient(WeiBoAuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if ("tencent".equalsIgnoreCase(WeiBoAuthorizeActivity.getPlatform(activity))) {
			WeiBoAuthorizeActivity.handleQqRedirect(activity, url);
		} else {
			WeiBoAuthorizeActivity.handleRedirect(activity, url);
		}
	}
}
