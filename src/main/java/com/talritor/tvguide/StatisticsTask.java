package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

/**
 * Sends the collected play statistics to the server (reply: guide_upload_statistics_info).
 */
public final class StatisticsTask implements Runnable {
	private MainActivity activity;

	public StatisticsTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.uploadStatistics(activity);
	}
}
