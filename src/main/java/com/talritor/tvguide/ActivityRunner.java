/*
 * Runnable that marks a BasicActivity's host as available and then passes the activity to
 * BasicActivity.prepare.
 */
package com.talritor.tvguide;

import com.talritor.common.BasicActivity;

public final class ActivityRunner implements Runnable {
	private BasicActivity activity;

	public ActivityRunner(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The flag is set before prepare is called, so prepare already sees it as true.
		activity.hostAvailable = true;
		BasicActivity.prepare(activity);
	}
}
