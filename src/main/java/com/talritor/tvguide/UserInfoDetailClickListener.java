package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * The avatar row of the profile: opens the choice of camera or gallery for a new avatar.
 */
public final class UserInfoDetailClickListener implements View.OnClickListener {

	private UserInfoDetailActivity activity;

	public UserInfoDetailClickListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UserInfoDetailActivity.createPhotoPickDialog(activity);
	}
}
