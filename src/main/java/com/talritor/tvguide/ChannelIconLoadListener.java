/*
 * Passes a channel icon request from the ImageLoader on to the adapter's image source after
 * logging the url; it does nothing while the adapter has no source.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.widget.ImageView;

final class ChannelIconLoadListener implements ImageDisplayer {
	private ImageLoadingAdapter adapter;

	ChannelIconLoadListener(ImageLoadingAdapter parent) {
		this.adapter = parent;
	}

	public final void display(String url, ImageView view) {
		Log.v("", "SS load channel icon " + url);
		if (this.adapter.source != null) {
			this.adapter.source.loadImage(url, view);
		}
	}
}
