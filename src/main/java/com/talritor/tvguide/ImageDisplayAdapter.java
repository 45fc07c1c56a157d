/*
 * Hands each url and view to the owner's clickListener.loadIcon; with no listener set, display
 * does nothing.
 */
package com.talritor.tvguide;

import android.widget.ImageView;

final class ImageDisplayAdapter implements ImageDisplayer {
	private ShareListAdapter owner;
	
	ImageDisplayAdapter(ShareListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void display(String url, ImageView withId) {
		if (owner.clickListener!=null) 
			owner.clickListener.loadIcon(url, withId);
	};
}
