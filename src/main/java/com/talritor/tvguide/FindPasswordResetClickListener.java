/*
 * Handles the reset button of the password recovery screen. It reads and trims the verify code,
 * new password and confirmation, stores the two passwords on the screen, and then either shows a
 * validation message or sends the reset request. The account value is not read from its input
 * here; it comes from the screen, where FindPasswordVerifyClickListener stores it, so it stays
 * null or empty until that listener has run. A valid request goes out through the screen's
 * requester under action "action_reset_password", followed by a progress dialog.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserFindbackPwdActivity;

/**
 * 描述: 定义找回密码重置按钮监听器  <br/>
 */
public final class FindPasswordResetClickListener implements View.OnClickListener{
    /**
     * 找回密码界面
     */
    private UserFindbackPwdActivity activity;

    /**
     * 构造函数
     */
    public FindPasswordResetClickListener(UserFindbackPwdActivity userFindbackPwdActivity) {
        this.activity = userFindbackPwdActivity;

    }

    @Override
    public void onClick(View v) {
        // The trimmed SMS code held in phone is sent as the sid parameter below.
        final String phone = UserFindbackPwdActivity.getVerifyCodeInput(activity).getText().toString().trim();
        // Both passwords are stored on the screen before validation, so even a rejected attempt
        // replaces the previously stored values.
        UserFindbackPwdActivity.setNewPassword(activity, UserFindbackPwdActivity.getPasswordInput(activity).getText().toString().trim());
        UserFindbackPwdActivity.setConfirmPassword(activity, UserFindbackPwdActivity.getConfirmPasswordInput(activity).getText().toString().trim());
        // The endpoint is looked up from AccountInfo by key, with the reset path passed alongside
        // it.
        final String baseUrl = AccountInfo.getFunctionEntry(UserFindbackPwdActivity.getContext(activity), "user.findpassword.resetpassword",
                "/ucenter/basic/resetpwd.action");
        // Any missing or empty field, including an account never stored by the verify listener,
        // gets the same message; because inputs are trimmed, whitespace-only entries count as
        // empty.
        if (UserFindbackPwdActivity.getPhone(activity) == null ||
                UserFindbackPwdActivity.getNewPassword(activity) == null ||
                phone == null ||
                UserFindbackPwdActivity.getPhone(activity).length() == 0 ||
                UserFindbackPwdActivity.getConfirmPassword(activity) == null ||
                UserFindbackPwdActivity.getNewPassword(activity).length() == 0 ||
                UserFindbackPwdActivity.getConfirmPassword(activity).length() == 0 ||
                phone.length() == 0) {
            UserFindbackPwdActivity.showMessageDialogFor(activity, R.string.need_all_input);
        } else if (!UserFindbackPwdActivity.getNewPassword(activity).equals(UserFindbackPwdActivity.getConfirmPassword(activity))) {
            UserFindbackPwdActivity.showMessageDialogFor(activity, R.string.need_same_password_input);
        } else {
            final String url = String.format("%s?email=%s&sid=%s&passwordenc=%s&repassword=%s",
                    baseUrl,
                    TvGuideUtils.urlEncode(UserFindbackPwdActivity.getPhone(activity)),
                    TvGuideUtils.urlEncode(phone),
                    TvGuideUtils.urlEncode(Base64Obfuscator.obfuscate(UserFindbackPwdActivity.getNewPassword(activity))),
                    TvGuideUtils.urlEncode(Base64Obfuscator.obfuscate(UserFindbackPwdActivity.getConfirmPassword(activity)))
            );
            UserFindbackPwdActivity.getRequester(activity).requestCommon(url, "action_reset_password");
            // The progress dialog is shown only on the request branch; validation failures show
            // just a message.
            UserFindbackPwdActivity.showProgressDialogFor(activity, true);
        }
    }
}
