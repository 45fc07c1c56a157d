/*
 * Runnable that writes the given string to the guide-category XML file and, on success, records
 * the current time string under cat_original_time, which GuideClassifyRequestTask reads for its
 * expiry check; a failed write only logs an error.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

public final class WelcomeGuideClassifySaveRunner implements Runnable{
	private WelcomActivity activity;
	private String xmlPath;
	
	public WelcomeGuideClassifySaveRunner(WelcomActivity activity, String xmlPath){
		this.activity = activity;
		this.xmlPath = xmlPath;
	}

	@Override
	public final void run() {
		boolean flag = FileUtils.writeString(AppStorage.getGuideCatXmlPath(), xmlPath);
		if (flag) {
			// 刷新时间记录
			AppStorage.saveTvGuideString(WelcomActivity.getHostActivity(activity), "cat_original_time",
					DeviceUtils.getCurrentTimeString());
		} else {
			WelcomActivity.getLogger(activity).logError("guideClassify list xml save failed ");
		}
	}
}
