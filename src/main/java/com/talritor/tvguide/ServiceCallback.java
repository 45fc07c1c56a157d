package com.talritor.tvguide;

public interface ServiceCallback {

	/**
	 * Asks for the icon to be downloaded; the image loader is told when it is there.
	 */
	void downloadIcon(String iconId, IconType iconType, ImageLoader imgLoader);
}
