/*
 * Grid adapter that shows a list of image URIs as cropped thumbnails, each sized to a fixed width
 * at a 1.6 width-to-height ratio. The entry "empty" is drawn as a default placeholder without the
 * selection icon. Other entries are decoded, cropped and shown with the icon.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;

import java.util.List;

/**
 * 缩略图适配器
 * 
 */
public final class ThumbnailGridAdapter extends SocialBaseAdapter {
	private Context context;
	private int imageWidth;
	/**
	 * 图片地址列表
	 */
	private List imageUrls;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            父容器
	 * @param imageUrls
	 *            图片地址列表
	 * @param imageWidth
	 *            图片宽度
	 */
	public ThumbnailGridAdapter(Context context, List imageUrls, int imageWidth) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.imageWidth = imageWidth;
	}

	/**
	 * 更新图片地址列表
	 * 
	 * @param imageUrls
	 *            更新数据
	 */
	public final void setImageUrls(List imageUrls) {
		// A null list is ignored; an empty one still replaces the current list.
		if (imageUrls != null) {
			this.imageUrls = imageUrls;
		}
	}

	@Override
	public final int getCount() {
		return imageUrls != null ? imageUrls.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.thumbnail_item, null);
			holder = new ThumbnailViewHolder(this);
			holder.pictureView = (AutoLoadImageView) convertView
					.findViewById(R.id.picker_image);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.select_icon);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailViewHolder) convertView.getTag();
		}
		try {
			ViewGroup.LayoutParams params = holder.pictureView
					.getLayoutParams();
			// Height follows from the width and is truncated, e.g. a width of 320 gives 200 and
			// 300 gives 187.
			params.width = imageWidth;
			params.height = (int) (imageWidth / 1.6D);
			String uri = (String) imageUrls.get(position);
			if ("empty".equals(uri)) {
				holder.pictureView
						.setImageResource(R.drawable.progress_bg_default);
				holder.iconView.setVisibility(View.GONE);
			} else {
				// ImageLoader2 decodes with the argument 240, then ThumbnailUtils center-crops the
				// result to the cell size. OPTIONS_RECYCLE_INPUT lets it recycle the decoded
				// bitmap after cropping.
				Bitmap pictureBitmap = ImageLoader2.decodeScaledBitmap(uri, 240);
				pictureBitmap = ThumbnailUtils.extractThumbnail(pictureBitmap,
						params.width, params.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				holder.pictureView.setImageBitmap(pictureBitmap);
				holder.iconView.setVisibility(View.VISIBLE);
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding clears the image instead of crashing the grid.
			e.printStackTrace();
			holder.pictureView.setImageDrawable(null);
		}
		return convertView;
	}
}
