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
		// cat_original_time is refreshed only after a successful write; GuideClassifyRequestTask
		// compares it against a 1440-minute expiry.
		boolean flag = FileUtil.writeFile(CacheDirs.getGuideCatXmlPath(), xmlPath);
		if (flag) {
			// 刷新时间记录
			CacheDirs.saveTvGuideString(WelcomActivity.getActivity(activity), "cat_original_time", TimeUtils.getCurrentTimeString());
		} else {
			// A failed write only logs, so the older timestamp stays in place.
			WelcomActivity.getLogger(activity).error("guideClassify list xml save failed ");
		}
	}
}
