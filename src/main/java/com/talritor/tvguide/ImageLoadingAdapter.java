/*
 * Base adapter that owns an ImageLoader with a rounded no_program_icon placeholder and a key
 * converter that maps keys to channel icon paths. loadImage(view, url) asks the loader to display
 * the image and hands it ChannelIconLoadListener, which passes the request on to source if one was
 * given. loadImage(url, view) downloads the icon and redraws. The list methods return empty
 * defaults for subclasses to override.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageLoadingAdapter extends BaseImageAdapter {
	private Context viewContext;
	protected ImageLoader imageCache;
	private ImageDisplayer iconListener;
	private KeyConverter keyConverter;
	/**
	 * Set only by the second constructor; without it, icon requests from the loader are dropped.
	 */
	ImageSource source;

	public ImageLoadingAdapter(Context context) {
		super(context);
		this.keyConverter = new ChannelIconUrlConverter(this);
		this.iconListener = new ChannelIconLoadListener(this);
		MobeeLog.logAlloc(this);
		this.viewContext = context;
		this.imageCache = new ImageLoader(ImageUtil.loadRoundedBitmap(this.viewContext,
				R.drawable.no_program_icon, 10.0f), this.keyConverter);
	}

	public ImageLoadingAdapter(Context context, ImageSource callback) {
		super(context, callback);
		this.keyConverter = new ChannelIconUrlConverter(this);
		this.iconListener = new ChannelIconLoadListener(this);
		MobeeLog.logAlloc(this);
		this.viewContext = context;
		this.imageCache = new ImageLoader(ImageUtil.loadRoundedBitmap(this.viewContext,
				R.drawable.no_program_icon, 10.0f), this.keyConverter);
		this.source = callback;
	}

	@Override
	public final void loadImage(ImageView view, String url) {
		if (this.imageCache != null) {
			this.imageCache.displayBitmapCallback(url, view, this.iconListener);
		}
	}

	@Override
	public final void loadImage(String url, ImageView view) {
		if (this.imageCache != null && view != null) {
			this.imageCache.downloadIcon(url, view);
			// Each download redraws every row so that the new icon gets bound.
			notifyDataSetChanged();
		}
	}

	@Override
	public final boolean clearImageCache() {
		// Releases ImageLoader's memory cache through a static call; the result is false in every
		// case.
		if (this.imageCache != null) {
			ImageLoader.releaseMemoryCache();
		}
		return false;
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
