package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity;

/**
 * "Skip": registers a guest account automatically. The answer comes back to the screen as
 * "action_user_register", which then logs the new account in and opens the main screen.
 */
public final class UserUnionFirstLoginAutoLoginClickListener implements View.OnClickListener {

	private UserUnionFirstLoginActivity activity;

	public UserUnionFirstLoginAutoLoginClickListener(UserUnionFirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (UserUnionFirstLoginActivity.getTaskRequester(activity).autoRegister() < 0) {
			UserUnionFirstLoginActivity.showConnectionDialogFor(activity,
					UserUnionFirstLoginActivity.getContext(activity));
			return;
		}
		UserUnionFirstLoginActivity.getHandler(activity).sendEmptyMessage(101);
	}
}
