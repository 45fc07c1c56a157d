package com.talritor.tvguide;

import android.content.Context;

public final class ShareLauncher {

	WeiboClient executor;

	public ShareLauncher(WeiboClient weibo) {
		executor = weibo;
	}

	public final void execute(Context context, String weiboId, RequestParams params, String picFilePath, ShareCallback callback) {
        new ShareThread(this, context,weiboId, params, picFilePath, callback).start();
    }
}
