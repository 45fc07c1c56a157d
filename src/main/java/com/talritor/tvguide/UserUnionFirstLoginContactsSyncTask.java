package com.talritor.tvguide;

import android.content.ContentResolver;

import com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity;

import java.util.List;

/**
 * Runs after the first login: copies the phone's contacts into the app's contact table, which
 * the social screens read to find friends.
 */
public final class UserUnionFirstLoginContactsSyncTask implements Runnable {

	private UserUnionFirstLoginActivity activity;

	public UserUnionFirstLoginContactsSyncTask(UserUnionFirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ContentResolver cr = UserUnionFirstLoginActivity.getContext(activity).getContentResolver();
		try {
			List contacts = GuideDataAccess.loadPhoneContacts(cr);
			GuideDataAccess.saveContacts(cr, contacts);
		} catch (Exception e) {
			// No contacts provider or no permission: nothing is copied.
			UserUnionFirstLoginActivity.getService(activity).logError("sync contacts failed: " + e);
		}
	}
}
