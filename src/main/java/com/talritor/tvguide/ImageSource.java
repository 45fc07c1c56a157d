/*
 * Callback that loads an image from a URL into an ImageView and receives selection and action
 * events by list position.
 */
package com.talritor.tvguide;

import android.widget.ImageView;

public abstract interface ImageSource {
	public abstract void loadImage(String url, ImageView view);
	public abstract void onItemSelected(int position);
	public abstract void onItemAction(int position);
}
