package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserFindbackPwdActivity;
import com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity;

/**
 * The login button sends phone number and password as a manual login; "forgot password" opens
 * the find-password screen.
 */
public final class UserUnionFirstLoginClickListener implements View.OnClickListener {

	private UserUnionFirstLoginActivity activity;

	public UserUnionFirstLoginClickListener(UserUnionFirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLogin:
			String phone = UserUnionFirstLoginActivity.getPhoneInput(activity).getText().toString().trim();
			String password = UserUnionFirstLoginActivity.getPasswordInput(activity).getText().toString().trim();
			// Checks stop at the first failure, so only one message is shown.
			if (phone.length() == 0) {
				UserUnionFirstLoginActivity.showMessageDialogFor(activity, R.string.msg_phone_empty);
				return;
			}
			if (!UserUnionFirstLoginActivity.isValidPhone(phone)) {
				UserUnionFirstLoginActivity.showMessageDialogFor(activity, R.string.phone_invalid);
				return;
			}
			if (password.length() == 0) {
				UserUnionFirstLoginActivity.showMessageDialogFor(activity, R.string.input_password);
				return;
			}
			UserUnionFirstLoginActivity.getService(activity).logIfEnabled("manual login: " + phone);
			if (UserUnionFirstLoginActivity.getRequester(activity).requestManualLogin(
					"action_manual_user_login", phone, password) < 0) {
				UserUnionFirstLoginActivity.showConnectionDialogFor(activity,
						UserUnionFirstLoginActivity.getContext(activity));
				return;
			}
			UserUnionFirstLoginActivity.getHandler(activity).sendEmptyMessage(101);
			break;
		case R.id.textfindpass:
			activity.startActivity(new Intent(UserUnionFirstLoginActivity.getContext(activity),
					UserFindbackPwdActivity.class));
			break;
		default:
			break;
		}
	}
}
