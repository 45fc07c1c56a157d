/*
 * Forwards each switch change to the activity's bindTencentWeibo with the new on state, adding no
 * logic of its own.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

public final class UserInfoSwitchListenerB implements SwitchListener {

	private UserInfoDetailActivity activity;

	public UserInfoSwitchListenerB(UserInfoDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSwitchChanged(boolean on) {
		UserInfoDetailActivity.bindTencentWeibo(activity, on);
	}
}
