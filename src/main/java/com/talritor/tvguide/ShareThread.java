/*
 * Background thread that performs one share. It calls the executor's getAccessToken and then
 * request, and reports completion to the callback. Only a WeiboException reaches onError.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.share.sinaweibo.WeiboException;
import com.talritor.tvguide.share.sinaweibo.WeiboParameters;

import android.content.Context;

final class ShareThread extends Thread {

	private ShareLauncher owner;
	private Context context;
	/**
	 * ShareLauncher passes its weiboId into text and its picture file path into token, and request
	 * receives them in that order.
	 */
	private String text;
	private WeiboParameters content;
	private String token;
	private ShareCallback callback;

	ShareThread(ShareLauncher owner, Context context, String text, WeiboParameters content, String token, ShareCallback callback) {
		this.owner = owner;
		this.context = context;
		this.text = text;
		this.content = content;
		this.token = token;
		this.callback = callback;
	}

	public void run() {
		try {
			owner.executor.getAccessToken();
			owner.executor.request(
					context,
					text,
					content,
					token);
			this.callback.notifyIfBackground();
		} catch (WeiboException e) {
			this.callback.onError(e);
		}
	}
}
