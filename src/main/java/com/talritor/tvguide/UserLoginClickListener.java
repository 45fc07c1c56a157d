/*
 * Picks the login area's destination from AccountPrefs state. A logged-in user goes to
 * openUnionLogin. Otherwise the user info detail screen opens with isManualUserLogin true. The one
 * exception is hasNoContact true with no third party bound, which also goes to openUnionLogin.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

public final class UserLoginClickListener implements View.OnClickListener {

	private GuideSetActivity activity;
	public UserLoginClickListener(GuideSetActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		if (AccountPrefs.isLoggedIn(GuideSetActivity
				.getContext(activity))) {
			GuideSetActivity.openUnionLogin(activity);
		} else {
			// Both branches that open UserInfoDetailActivity build the same intent.
			if (AccountPrefs
					.hasNoContact(GuideSetActivity.getContext(activity))) {
				if (AccountPrefs
						.isThirdPartyBound(GuideSetActivity
								.getContext(activity))) {
					Intent intent = new Intent(
							GuideSetActivity.getContext(activity),
							UserInfoDetailActivity.class);
					intent.putExtra("isManualUserLogin", true);
					activity.startActivity(intent);

				} else {
					GuideSetActivity.openUnionLogin(activity);
				}

			} else {

				Intent intent = new Intent(
						GuideSetActivity.getContext(activity),
						UserInfoDetailActivity.class);
				intent.putExtra("isManualUserLogin", true);
				activity.startActivity(intent);

			}

		}
	}
}
