package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * Started from onCreate for QQ Weibo: asks the screen's handler to open the sign-in page, so
 * onCreate returns at once.
 */
public final class AuthorizeRunnable implements Runnable {

	private WeiBoAuthorizeActivity activity;

	public AuthorizeRunnable(WeiBoAuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		WeiBoAuthorizeActivity.getHandler(activity).sendEmptyMessage(100);
	}
}
