package com.talritor.tvguide;

import android.widget.ImageView;

/**
 * Told when ImageLoader has no cached picture for an icon id, so the icon must be fetched and
 * then shown in the view.
 */
public interface ImageDisplayer {
	void display(String url, ImageView view);
}
