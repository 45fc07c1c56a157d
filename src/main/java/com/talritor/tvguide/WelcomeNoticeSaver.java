package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

/**
 * Keeps the new-notice reply the welcome screen received, under the account key
 * "new_notice_response", for the screens that show notices.
 */
public final class WelcomeNoticeSaver implements Runnable {
	private WelcomActivity activity;
	private String noticeData;

	public WelcomeNoticeSaver(WelcomActivity activity, String noticeData) {
		this.activity = activity;
		this.noticeData = noticeData;
	}

	@Override
	public final void run() {
		AccountPrefs.putAccountValue(WelcomActivity.getHostActivity(activity), "new_notice_response", noticeData);
	}
}
