package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * "Yes" in the log-out dialog of the profile: logs out, opens the login screen and closes the
 * profile.
 */
public final class UserInfoDetailConfirmClickListener implements View.OnClickListener {

	private UserInfoDetailActivity activity;
	private Dialog dialog;

	public UserInfoDetailConfirmClickListener(UserInfoDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		UserInfoDetailActivity.logout(activity);
		activity.finish();
	}
}
