/*
 * Feeds a grid of picture cells from a list of image paths. The one-argument constructor seeds a
 * single "empty" entry and derives the cell width from the screen. setData swaps in a new list.
 * getView sizes each cell from the width: the "empty" entry shows a background drawable with the
 * cover hidden, and any other entry loads and scales a bitmap and shows the cover.
 */
package com.talritor.tvguide.social.adapter.second;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.social.SepgLoadPictureUtil;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture items of the user.
 */
public class SocialPicAdapter extends SocialBaseAdapter {
	private Context context;
	private List<String> itemList;
	private int itemWidth;

	/**
	 * A single "empty" entry is seeded so one placeholder cell shows. Cells take the width the
	 * pictures screen gives them: two columns with 40 px left over.
	 */
	public SocialPicAdapter(Context context) {
		this.context = context;
		this.itemList = new ArrayList<String>();
		itemList.add("empty");
		// For example, a screen 1080 px wide gives (1080 - 40) / 2 = 520 px per cell.
		this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels - 40) / 2;

	}

	public void setData(List<String> itemList) {

		// A null list is ignored, so the current list, including the placeholder, stays in place.
		// A non-null list is stored as the same object, not copied.
		if (itemList != null) {
			this.itemList = itemList;
		}
	}

	/**
	 * The caller gives the width directly here, and no placeholder is added.
	 */
	public SocialPicAdapter(Context context, List<String> itemList,
			int itemWidth) {
		this.context = context;
		this.itemList = itemList;
		this.itemWidth = itemWidth;

	}

	@Override
	public int getCount() {
		return (itemList != null) ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.social_sepg_pic_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.pic = (AutoLoadImageView) convertView
					.findViewById(R.id.social_pic_image);
			viewHolder.cover = (ImageView) convertView
					.findViewById(R.id.social_pic_cover);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only OutOfMemoryError is caught. On that error the row is returned with its image cleared.
		try {
			double rato = 1.6;
			ViewGroup.LayoutParams params = viewHolder.pic.getLayoutParams();
			params.width = itemWidth;
			// The height keeps a 1.6 ratio, so a width of 520 gives (int)(520 / 1.6) = 325.
			params.height = (int) (itemWidth / rato);
			String pinPath = itemList.get(position);
			if ("empty".equals(pinPath)) {
				viewHolder.pic
						.setImageResource(R.drawable.social_pic_picitem_bg);
				viewHolder.cover.setVisibility(View.GONE);
			} else {

				Bitmap bitmap = SepgLoadPictureUtil.getBitmapWithWidth(
						pinPath, 240);
				// extractThumbnail center-crops and scales the bitmap to exactly the cell size.
				// With OPTIONS_RECYCLE_INPUT, the decoded source is recycled once the new bitmap
				// is made.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, params.width,
						params.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				viewHolder.pic.setImageBitmap(bitmap);
				viewHolder.cover.setVisibility(View.VISIBLE);
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			viewHolder.pic.setImageDrawable(null);
		}

		return convertView;
	}

	private class ViewHolder {
		AutoLoadImageView pic;
		ImageView cover;
	}
}
