package com.talritor.tvguide;

import android.webkit.JavascriptInterface;

import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * The "Methods" object the QQ Weibo sign-in page can call: it reports the address it ends on,
 * which goes to handleRedirect like a loaded redirect.
 */
public final class AuthorizeStub {

	private WeiBoAuthorizeActivity activity;

	public AuthorizeStub(WeiBoAuthorizeActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public final void processURL(String url) {
		WeiBoAuthorizeActivity.handleRedirect(activity, url);
	}
}
