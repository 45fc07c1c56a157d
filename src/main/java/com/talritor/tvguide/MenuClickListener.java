package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;

/**
 * The header's menu button opens the settings; their result comes back under request code 104.
 */
public final class MenuClickListener implements View.OnClickListener {
	private MainActivity activity;

	public MenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(MainActivity.getHostActivity(activity), GuideSetActivity.class);
		activity.startActivityForResult(intent, 104);
	}
}
