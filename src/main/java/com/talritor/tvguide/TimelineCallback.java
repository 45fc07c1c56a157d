package com.talritor.tvguide;

/**
 * Told when a Sina Weibo timeline fetch (RefreshThread, LoadMoreThread) has finished.
 */
public interface TimelineCallback {
	void onFinished();
}
