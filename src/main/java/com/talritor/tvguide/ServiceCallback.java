package com.talritor.tvguide;

public interface ServiceCallback {

	/**
	 * Receives a service event with its action, icon type and image loader.
	 */
	void onServiceEvent(String action, IconType iconType, ImageLoader imgLoader);
}
