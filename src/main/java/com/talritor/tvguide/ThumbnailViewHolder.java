/*
 * Caches the picture view and selection icon of one thumbnail cell for ThumbnailGridAdapter to
 * reuse.
 */
package com.talritor.tvguide;

import android.widget.ImageView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;

/**
 * 重用视图
 */
final class ThumbnailViewHolder {
	/**
	 * 图片视图
	 */
	AutoLoadImageView pictureView;
	/**
	 * 选中标记
	 */
	ImageView iconView;

	ThumbnailViewHolder(ThumbnailGridAdapter adapter) {
	}
}
