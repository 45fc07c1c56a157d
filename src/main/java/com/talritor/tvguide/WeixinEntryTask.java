package com.talritor.tvguide;

import com.talritor.tvguide.share.weixin.WXEntryActivity;

/**
 * Gets the icon of the item to share, which then shares the page.
 */
public final class WeixinEntryTask implements Runnable {

	private WXEntryActivity activity;

	public WeixinEntryTask(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		WXEntryActivity.downloadIcon(activity, activity.itemId);
	}
}
