package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.activity.MainActivity;

/**
 * A tap on the header's day and time opens the time-slot picker.
 */
public final class ChannelClickListener implements View.OnClickListener {
	private MainActivity activity;

	public ChannelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MainActivity.showTimeDialog(activity);
	}
}
