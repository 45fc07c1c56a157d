package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserRegister2FormalActivity;

/**
 * Leaves the registration screen without registering.
 */
public final class UserRegister2FormalCancelClickListener implements View.OnClickListener {

	private UserRegister2FormalActivity activity;

	public UserRegister2FormalCancelClickListener(UserRegister2FormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
