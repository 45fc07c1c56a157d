package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserRegister2FormalActivity;

/**
 * Asks the server to send a registration code by SMS to the phone number typed in. The answer
 * comes back to the screen as "action_verify_code".
 */
public final class UserRegister2FormalVerifyCodeClickListener implements View.OnClickListener {

	private UserRegister2FormalActivity activity;

	public UserRegister2FormalVerifyCodeClickListener(UserRegister2FormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = UserRegister2FormalActivity.getAccountInput(activity).getText().toString().trim();
		if (phone.length() == 0) {
			UserRegister2FormalActivity.showMessageDialogFor(activity, R.string.msg_phone_empty);
			return;
		}
		if (!UserRegister2FormalActivity.isValidPhone(phone)) {
			UserRegister2FormalActivity.showMessageDialogFor(activity, R.string.phone_invalid);
			return;
		}
		String url = AccountInfo.getFunctionEntry(UserRegister2FormalActivity.getContext(activity),
				"user.register.reqvcode", "/ucenter/basic/newregreqvcode.action")
				+ "?user=" + TvGuideUtils.urlEncode(phone);
		if (UserRegister2FormalActivity.getRequester(activity).requestCommon(url, "action_verify_code") < 0) {
			UserRegister2FormalActivity.showConnectionDialogFor(activity,
					UserRegister2FormalActivity.getContext(activity));
			return;
		}
		UserRegister2FormalActivity.showProgressDialogFor(activity, true);
	}
}
