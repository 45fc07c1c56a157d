package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.setting.user.activity.UserRegister2FormalActivity;

/**
 * Message 1 is sent once the registration is accepted: it starts the contact sync.
 */
public final class UserRegister2FormalHandler extends Handler {

	private UserRegister2FormalActivity activity;

	public UserRegister2FormalHandler(UserRegister2FormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			UserRegister2FormalActivity.startRegisterThread(activity);
		}
	}
}
