/*
 * Hands each url and view to the owner's clickListener.loadAvatar; with no listener set, display
 * does nothing.
 */
package com.talritor.tvguide;

import android.widget.ImageView;

final class ImageLoadAdapter implements ImageDisplayer {
	private ShareListAdapter owner;
	
	ImageLoadAdapter(ShareListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void display(String url, ImageView withId) {
		if (owner.clickListener!=null) 
			owner.clickListener.loadAvatar(url, withId);
	};
}
