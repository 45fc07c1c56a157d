/*
 * Serves the get-code and submit buttons of the password recovery screen by switching on the
 * clicked view's id, and ignores any other id. Both branches read the trimmed account input and
 * store it on the screen, which is where FindPasswordResetClickListener later reads it. The
 * get-code branch also requires the account to pass TvGuideUtils.isChinaMobileNumber before it
 * requests a verify code through the screen's task requester and shows a progress dialog. Each
 * failed check shows a message and stops at break.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserFindbackPwdActivity;

/**
 * 描述: 重置密码界面的获取验证码按钮监听器  <br/>
 */
public final class FindPasswordVerifyClickListener implements View.OnClickListener {

    /**
     * 重置密码界面
     */
    private UserFindbackPwdActivity activity;

    /**
     * 构造函数
     */
    public FindPasswordVerifyClickListener(UserFindbackPwdActivity userFindbackPwdActivity) {
        this.activity = userFindbackPwdActivity;
    }

    /**
     * get_code requests a verify code. pwd_submit only stores and checks values.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code: {
                String url;
                // The value is stored before it is checked, so an empty or invalid entry still
                // replaces the previously stored account.
                UserFindbackPwdActivity.setPhone(activity, UserFindbackPwdActivity.getPhoneInput(activity).getText().toString().trim());
                // Trimming happens first, so an input of only spaces fails the length check.
                if (UserFindbackPwdActivity.getPhone(activity) == null || UserFindbackPwdActivity.getPhone(activity).length() <= 0) {
                    UserFindbackPwdActivity.showMessageDialogFor(activity, R.string.need_account);
                    break;
                }
                // Only numbers accepted by TvGuideUtils.isChinaMobileNumber reach the request;
                // others stop here with a message.
                if (!TvGuideUtils.isChinaMobileNumber(UserFindbackPwdActivity.getPhone(activity))) {
                    UserFindbackPwdActivity.showMessageDialogFor(activity, R.string.error_china_mobile);
                    break;
                }

                final Context context = UserFindbackPwdActivity.getContext(activity);
                final String phone = UserFindbackPwdActivity.getPhone(activity);
                // The endpoint is looked up from AccountInfo by key, and only the URL-encoded
                // account is appended, as the findName parameter.
                url = AccountInfo.getFunctionEntry(context, "user.findpassword.reqvcode",
                        "/ucenter/basic/clientfindpwd.action");
                url += ("?findName=" + TvGuideUtils.urlEncode(phone));
                // The action name "action_fetch_verify_code" tags this request for whoever handles
                // the requester's result.
                UserFindbackPwdActivity.getTaskRequester(activity).requestCommon(url, "action_fetch_verify_code");
                UserFindbackPwdActivity.showProgressDialogFor(activity, true);
                break;
            }
            case R.id.pwd_submit: {
                UserFindbackPwdActivity.setPhone(activity, UserFindbackPwdActivity.getPhoneInput(activity).getText().toString().trim());
                if (UserFindbackPwdActivity.getPhone(activity) == null || UserFindbackPwdActivity.getPhone(activity).length() <= 0) {
                    UserFindbackPwdActivity.showMessageDialogFor(activity, R.string.need_account);
                    break;
                }
                // The verify code stored here is not what the reset listener sends; that listener
                // rereads the verify code input field itself.
                UserFindbackPwdActivity.setVerifyCode(activity, UserFindbackPwdActivity.getVerifyCodeInput(activity).getText().toString().trim());
                if (UserFindbackPwdActivity.getVerifyCode(activity) == null || UserFindbackPwdActivity.getVerifyCode(activity).length() <= 0) {
                    UserFindbackPwdActivity.showMessageDialogFor(activity, R.string.need_verify_input);
                    break;
                }
                break;
            }
            default:
                break;
        }
    }
}
