/*
 * Forwards each switch change to the activity's bindRenrenWeibo with the new on state, adding no
 * logic of its own.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

public final class UserInfoSwitchListenerC implements SwitchListener {

	private UserInfoDetailActivity activity;

	public UserInfoSwitchListenerC(UserInfoDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSwitchChanged(boolean on) {
		UserInfoDetailActivity.bindRenrenWeibo(activity, on);
	}
}
