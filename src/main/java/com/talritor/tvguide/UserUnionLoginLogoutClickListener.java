package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

/**
 * The close button of the login screen: leaves without logging in.
 */
public final class UserUnionLoginLogoutClickListener implements View.OnClickListener {

	private UserUnionLoginActivity activity;

	public UserUnionLoginLogoutClickListener(UserUnionLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UserUnionLoginActivity.getLoginService(activity).logDebug(
				"login closed, isLogOut: " + UserUnionLoginActivity.getLogoutFlag(activity));
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
