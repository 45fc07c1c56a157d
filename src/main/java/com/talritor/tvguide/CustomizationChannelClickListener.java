/*
 * Opens the channel customization screen for the current room, marked with source "SET".
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationChannelInformationActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;

public final class CustomizationChannelClickListener implements View.OnClickListener {

	private GuideSetActivity activity;
	public CustomizationChannelClickListener(GuideSetActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		// 个性化频道设置
		Intent intent = new Intent(GuideSetActivity.getContext(activity),
				CustomizationChannelInformationActivity.class);
		intent.putExtra("source", "SET");
		String roomId = AccountPrefs
				.getCurrentRoomId(GuideSetActivity.getContext(activity));
		// Without a stored current room id nothing happens. With one, the id goes into the intent
		// as "room_id" and is handed to GuideDataAccess.logInvalidRoomId before the screen starts.
		if (roomId != null && roomId.length() > 0) {
			intent.putExtra("room_id", roomId);
			GuideDataAccess.logInvalidRoomId(GuideSetActivity.getContext(activity)
					.getContentResolver(), roomId);
			activity.startActivity(intent);
		}
	}
}
