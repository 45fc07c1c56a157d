package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.activity.MainActivity;

/**
 * A tap on the channel hint records that the user has seen it (user_click_channel = "1"), so
 * it is not shown again, and hides it (message 33).
 */
public final class ContainerClickListener implements View.OnClickListener {
	private MainActivity activity;

	public ContainerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AccountPrefs.putAccountValue(MainActivity.getHostActivity(activity), "user_click_channel", "1");
		MainActivity.getHandler(activity).sendEmptyMessage(33);
	}
}
