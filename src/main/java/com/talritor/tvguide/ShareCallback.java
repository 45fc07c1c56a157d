package com.talritor.tvguide;

/**
 * Receives the outcome of a share request.
 */
public interface ShareCallback {

	void onError(WeiboException e);
	void notifyIfBackground();

}
