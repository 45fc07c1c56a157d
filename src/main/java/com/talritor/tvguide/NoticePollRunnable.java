/*
 * Schedules activity.refreshRunnable to run again after two minutes (120,000 ms). It also sends
 * message 209 after one second, so MainActivityHandler checks for social notices.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

public final class NoticePollRunnable implements Runnable {

	private MainActivity activity;

	public NoticePollRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.getHandler(activity).postDelayed(activity.refreshRunnable,
				2 * 60 * 1000L);
		MainActivity.getHandler(activity).sendEmptyMessageDelayed(209, 1000);
	}

}
