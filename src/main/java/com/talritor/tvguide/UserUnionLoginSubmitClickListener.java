package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

/**
 * Sends the phone number and password of the login screen as a manual login. The answer comes
 * back to the screen as "action_manual_user_login".
 */
public final class UserUnionLoginSubmitClickListener implements View.OnClickListener {

	private UserUnionLoginActivity activity;

	public UserUnionLoginSubmitClickListener(UserUnionLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = UserUnionLoginActivity.getPhoneEditText(activity).getText().toString().trim();
		String password = UserUnionLoginActivity.getPasswordEditText(activity).getText().toString().trim();

		// Checks stop at the first failure, so only one message is shown.
		if (phone.length() == 0) {
			UserUnionLoginActivity.showMessageDialog(activity, R.string.msg_phone_empty);
			return;
		}
		if (!UserUnionLoginActivity.isValidPhone(phone)) {
			UserUnionLoginActivity.showMessageDialog(activity, R.string.phone_invalid);
			return;
		}
		if (password.length() == 0) {
			UserUnionLoginActivity.showMessageDialog(activity, R.string.input_password);
			return;
		}

		UserUnionLoginActivity.getLoginService(activity).logDebug("manual login: " + phone);
		if (UserUnionLoginActivity.getRequestClient(activity).requestManualLogin(
				"action_manual_user_login", phone, password) < 0) {
			UserUnionLoginActivity.showWaitDialog(activity, UserUnionLoginActivity.getContext(activity));
			return;
		}
		UserUnionLoginActivity.getHandler(activity).sendEmptyMessage(101);
	}
}
