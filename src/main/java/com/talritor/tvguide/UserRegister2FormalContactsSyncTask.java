package com.talritor.tvguide;

import android.content.ContentResolver;

import com.talritor.tvguide.setting.user.activity.UserRegister2FormalActivity;

import java.util.List;

/**
 * Runs after a registration: copies the phone's contacts into the app's contact table, which
 * the social screens read to find friends.
 */
public final class UserRegister2FormalContactsSyncTask implements Runnable {

	private UserRegister2FormalActivity activity;

	public UserRegister2FormalContactsSyncTask(UserRegister2FormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ContentResolver cr = UserRegister2FormalActivity.getContext(activity).getContentResolver();
		try {
			List contacts = GuideDataAccess.loadPhoneContacts(cr);
			GuideDataAccess.saveContacts(cr, contacts);
		} catch (Exception e) {
			// No contacts provider or no permission: nothing is copied.
			UserRegister2FormalActivity.getService(activity).logError("sync contacts failed: " + e);
		}
	}
}
