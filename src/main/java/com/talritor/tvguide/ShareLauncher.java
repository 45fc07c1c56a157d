/*
 * Runs each share on a new ShareThread that calls the held Weibo executor. execute returns at
 * once, and the callback hears the outcome from that thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.WeiboParameters;

import android.content.Context;

public final class ShareLauncher {

	Weibo executor;

	public ShareLauncher(Weibo weibo) {
		executor = weibo;
	}

	public final void execute(Context context, String weiboId, WeiboParameters params, String picFilePath, ShareCallback callback) {
        new ShareThread(this, context,weiboId, params, picFilePath, callback).start();
    }
}
