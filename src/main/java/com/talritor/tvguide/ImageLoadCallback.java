/*
 * Callbacks for a view that loads program images: start, stop and release, image loading through
 * an ImageLoader, and item selection or click.
 */
package com.talritor.tvguide;

import android.widget.ImageView;

public interface ImageLoadCallback {

	void onStart();

	void onStop();

	void loadImage(ImageView image, String url, IconType defaultIcon,
			ImageLoader imageLoader);

	void onItemSelected(ProgramDefinitionItem currentProgram);

	void onItemClick(GuideChannelInfo guideChannelInfo);
	
	void onRelease();

}
