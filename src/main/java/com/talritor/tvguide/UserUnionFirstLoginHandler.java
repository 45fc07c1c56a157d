package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity;

/**
 * Messages of the first-run login: 101 shows the loading dialog, 102 closes it, 5 starts the
 * contact sync that follows a login.
 */
public final class UserUnionFirstLoginHandler extends Handler {

	private UserUnionFirstLoginActivity activity;

	public UserUnionFirstLoginHandler(UserUnionFirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			UserUnionFirstLoginActivity.startLoginThread(activity);
			break;
		case 101:
			UserUnionFirstLoginActivity.showProgressDialogFor(activity, true);
			break;
		case 102:
			UserUnionFirstLoginActivity.showProgressDialogFor(activity, false);
			break;
		default:
			break;
		}
	}
}
