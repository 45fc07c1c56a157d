/*
 * Runnable that stores the given string as the guide-category XML file. A successful write saves
 * the current time as cat_original_time, the timestamp that GuideClassifyRequestTask checks for
 * expiry, and a failed write logs an error.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

public final class WelcomeGuideClassifySaver implements Runnable {
	private WelcomActivity activity;
	private String xmlPath;

	public WelcomeGuideClassifySaver(WelcomActivity activity, String xmlPath) {
		this.activity = activity;
		this.xmlPath = xmlPath;
	}

	@Override
	public final void run() {
		boolean flag = FileUtils.writeString(AppStorage.getGuideCatXmlPath(), xmlPath);
		if (flag) {
			// 刷新时间记录
			AppStorage.saveTvGuideString(WelcomActivity.getHostActivity(activity), "cat_original_time", DeviceUtils.getCurrentTimeString());
		} else {
			WelcomActivity.getLogger(activity).logError("guideClassify list xml save failed ");
		}
	}
}
