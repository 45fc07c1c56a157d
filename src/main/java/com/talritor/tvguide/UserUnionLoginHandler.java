package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

/**
 * Messages of the login screen: 101 shows the loading dialog, 102 closes it, 5 starts the
 * contact sync that follows a login in the social build.
 */
public final class UserUnionLoginHandler extends Handler {

	private UserUnionLoginActivity activity;

	public UserUnionLoginHandler(UserUnionLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			UserUnionLoginActivity.startLoginTask(activity);
			break;
		case 101:
			UserUnionLoginActivity.showDialogIfNeeded(activity, true);
			break;
		case 102:
			UserUnionLoginActivity.showDialogIfNeeded(activity, false);
			break;
		default:
			break;
		}
	}
}
