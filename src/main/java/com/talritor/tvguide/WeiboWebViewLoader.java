package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;
import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.share.sinaweibo.WeiboParameters;

/**
 * Opens the Sina Weibo OAuth2 sign-in page (token in the redirect) in the authorize screen's
 * WebView. The screen's WebViewClient catches the redirect.
 */
public final class WeiboWebViewLoader implements Runnable {

	private SinaWeiboAuthorizeActivity activity;

	public WeiboWebViewLoader(SinaWeiboAuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Weibo weibo = SinaWeiboAuthorizeActivity.getWeiboAuth(activity);
		WeiboParameters params = new WeiboParameters();
		params.add("client_id", Weibo.getAppKey());
		params.add("response_type", "token");
		params.add("redirect_uri", weibo.getRedirectUrl());
		params.add("display", "mobile");
		String url = Weibo.URL_OAUTH2_ACCESS_AUTHORIZE + "?" + Utility.encodeUrl(params);
		SinaWeiboAuthorizeActivity.getLogger(activity).logIfEnabled("sina authorize: " + url);
		SinaWeiboAuthorizeActivity.getWebView(activity).loadUrl(url);
	}
}
