/*
 * Turns an image key into its channel icon path through AppStorage.
 */
package com.talritor.tvguide;

final class ChannelIconUrlConverter implements KeyConverter {

	ChannelIconUrlConverter(ImageLoadingAdapter owner) {
	}

	public final String translate(String key) {
		return AppStorage.getChannelIconPath(key);
	}
}
