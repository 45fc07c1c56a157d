package com.talritor.tvguide;

import com.talritor.tvguide.share.sinaweibo.WeiboException;

/**
 * Receives the outcome of a share request.
 */
public interface ShareCallback {

	void onError(WeiboException e);
	void notifyIfBackground();

}
