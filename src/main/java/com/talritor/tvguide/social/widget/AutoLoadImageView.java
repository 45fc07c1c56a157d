package com.talritor.tvguide.social.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture view of the social lists. The adapters' loaders set its bitmap and tag; the view itself
 * only shows what it is given.
 */
public class AutoLoadImageView extends ImageView {

	public AutoLoadImageView(Context context) {
		super(context);
	}

	public AutoLoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
