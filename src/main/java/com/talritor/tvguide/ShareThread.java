package com.talritor.tvguide;

import android.content.Context;

final class ShareThread extends Thread {

	private ShareLauncher owner;
	private Context context;
	private String text;
	private RequestParams content;
	private String token;
	private ShareCallback callback;

	ShareThread(ShareLauncher owner, Context context, String text, RequestParams content, String token, ShareCallback callback) {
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
