package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * Every page the sign-in WebView starts goes to handleRedirect, which acts only on a redirect
 * that carries an access token (Renren), a verifier (QQ Weibo) or a denial.
 */
public final class AuthorizeWebViewClient extends WebViewClient {

	private WeiBoAuthorizeActivity activity;

	public AuthorizeWebViewClient(WeiBoAuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		WeiBoAuthorizeActivity.handleRedirect(activity, url);
	}
}
