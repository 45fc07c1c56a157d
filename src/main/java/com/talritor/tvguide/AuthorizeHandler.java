package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * Messages of the QQ Weibo / Renren authorize screen: 100 opens the QQ sign-in page, 101 shows
 * the loading bar, 102 hides it, 103 shows the sign-in failure dialog.
 */
public final class AuthorizeHandler extends Handler {

	private WeiBoAuthorizeActivity activity;

	public AuthorizeHandler(WeiBoAuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			WeiBoAuthorizeActivity.loadAuthorizePage(activity);
			break;
		case 101:
			WeiBoAuthorizeActivity.getLoadingContainer(activity).setVisibility(View.VISIBLE);
			break;
		case 102:
			WeiBoAuthorizeActivity.getLoadingContainer(activity).setVisibility(View.INVISIBLE);
			break;
		case 103:
			WeiBoAuthorizeActivity.showLoadingDialog(activity);
			break;
		default:
			break;
		}
	}
}
