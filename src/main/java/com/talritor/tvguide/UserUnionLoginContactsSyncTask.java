package com.talritor.tvguide;

import android.content.ContentResolver;

import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

import java.util.List;

/**
 * Runs after a login in the social build: copies the phone's contacts into the app's contact
 * table, which the social screens read to find friends.
 */
public final class UserUnionLoginContactsSyncTask implements Runnable {

	private UserUnionLoginActivity activity;

	public UserUnionLoginContactsSyncTask(UserUnionLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ContentResolver cr = UserUnionLoginActivity.getContext(activity).getContentResolver();
		try {
			List contacts = GuideDataAccess.loadPhoneContacts(cr);
			GuideDataAccess.saveContacts(cr, contacts);
		} catch (Exception e) {
			// No contacts provider or no permission: nothing is copied.
			UserUnionLoginActivity.getLoginService(activity).logError("sync contacts failed: " + e);
		}
	}
}
