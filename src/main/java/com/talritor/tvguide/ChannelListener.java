/*
 * Callbacks reporting whether the channels of a menu id loaded or failed.
 */
package com.talritor.tvguide;

public interface ChannelListener {
	void onLoaded(String menuId);

	void onFailed(String menuId);
}
