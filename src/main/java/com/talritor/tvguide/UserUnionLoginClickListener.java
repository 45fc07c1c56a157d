package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserFindbackPwdActivity;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

/**
 * The login button sends the form; "forgot password" opens the find-password screen.
 */
public final class UserUnionLoginClickListener implements View.OnClickListener {

	private UserUnionLoginActivity activity;

	public UserUnionLoginClickListener(UserUnionLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.username_login_btn:
			new UserUnionLoginSubmitClickListener(activity).onClick(v);
			break;
		case R.id.login_forget_password_tv:
			activity.startActivity(new Intent(UserUnionLoginActivity.getContext(activity),
					UserFindbackPwdActivity.class));
			break;
		default:
			break;
		}
	}
}
