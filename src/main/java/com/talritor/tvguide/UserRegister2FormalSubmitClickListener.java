package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserRegister2FormalActivity;

/**
 * Checks the registration form and sends it. The password goes out through
 * Base64Obfuscator.obfuscate, as the other account requests send it. The answer comes back to the
 * screen as "action_register_formal_code".
 */
public final class UserRegister2FormalSubmitClickListener implements View.OnClickListener {

	private UserRegister2FormalActivity activity;

	public UserRegister2FormalSubmitClickListener(UserRegister2FormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String account = UserRegister2FormalActivity.getAccountInput(activity).getText().toString().trim();
		String password = UserRegister2FormalActivity.getPasswordInput(activity).getText().toString().trim();
		String confirm = UserRegister2FormalActivity.getConfirmPasswordInput(activity).getText().toString().trim();
		String nickname = UserRegister2FormalActivity.getNicknameInput(activity).getText().toString().trim();
		String code = UserRegister2FormalActivity.getVerifyCodeInput(activity).getText().toString().trim();

		// Checks stop at the first failure, so only one message is shown.
		if (account.length() == 0 || password.length() == 0 || confirm.length() == 0) {
			UserRegister2FormalActivity.showMessageDialogFor(activity, R.string.need_all_input);
			return;
		}
		if (!UserRegister2FormalActivity.isValidPhone(account)) {
			UserRegister2FormalActivity.showMessageDialogFor(activity, R.string.phone_invalid);
			return;
		}
		if (!password.equals(confirm)) {
			UserRegister2FormalActivity.showMessageDialogFor(activity, R.string.confirm_not_consistent_password);
			return;
		}
		if (code.length() == 0) {
			UserRegister2FormalActivity.showMessageDialogFor(activity, R.string.need_verify_input);
			return;
		}

		UserRegister2FormalActivity.setAccount(activity, account);
		UserRegister2FormalActivity.setPassword(activity, password);
		UserRegister2FormalActivity.setNickname(activity, nickname);

		StringBuilder url = new StringBuilder(AccountInfo.getFunctionEntry(
				UserRegister2FormalActivity.getContext(activity), "user.register", "/ucenter/basic/newreg.action"));
		url.append("?user=").append(TvGuideUtils.urlEncode(account));
		url.append("&passwordenc=").append(TvGuideUtils.urlEncode(Base64Obfuscator.obfuscate(password)));
		url.append("&vcode=").append(TvGuideUtils.urlEncode(code));
		if (nickname.length() > 0) {
			url.append("&nickname=").append(TvGuideUtils.urlEncode(nickname));
		}
		UserRegister2FormalActivity.getService(activity).logIfEnabled("register: " + account);
		if (UserRegister2FormalActivity.getTaskRequester(activity).requestCommon(url.toString(),
				"action_register_formal_code") < 0) {
			UserRegister2FormalActivity.showConnectionDialogFor(activity,
					UserRegister2FormalActivity.getContext(activity));
			return;
		}
		UserRegister2FormalActivity.showProgressDialogFor(activity, true);
	}
}
