/*
 * Binds a list of episode items to rows that show a lazily loaded episode image, a volume label
 * and an outline on one selected row. updateData swaps the list and refreshes the rows, and
 * setSelectedPosition picks the row that getView highlights. Each inflated row keeps its child
 * views and image size in a ViewHolder stored as its tag, which getImageView reads back. Images
 * load through mGlobal.displayImage with the inherited lazyBitmapMng, after getView may free the
 * bitmap a recycled row showed for another icon.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.definitionItem.ProgramInstDefinitionItem;
import com.talritor.tvguide.program.widget.ChangeSize;

import java.util.List;

public class ProgramEpisodeAdapter extends ProgLazyLoadBitmapAdapter {
	boolean isExpandable = false;
	private GlobalFunction mGlobal;
	public List<ProgramInstDefinitionItem> progInstItemList;
	private Context context;
	/**
	 * Row drawn with the outline and highlight color; it starts at 0, so the first row is
	 * highlighted until changed.
	 */
	private int selectedPosition = 0;

	public ProgramEpisodeAdapter(Context context,
			List<ProgramInstDefinitionItem> progInstItemList,
			GlobalFunction global) {
		super(context);
		MobeeLog.logAlloc(this);

		this.context = context;
		this.progInstItemList = progInstItemList;
		mGlobal = global;
	}

	/**
	 * Only stores the index, so the highlight moves once the list redraws, for example after
	 * updateData or notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	/**
	 * Returns the episode image of a row built by getView, or null when the view's tag is not a
	 * ViewHolder.
	 */
	public ImageView getImageView(View convertView) {
		ImageView imageV = null;
		if (convertView.getTag() instanceof ViewHolder) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			imageV = viewHolder.programEpisodeProgIcon;
		}
		return imageV;
	}

	public void updateData(List<ProgramInstDefinitionItem> progInstItemList) {
		this.progInstItemList = progInstItemList;
		notifyDataSetChanged();
	}

	@Override
	public boolean clearCache() {
		return super.clearCache();
	}

	@Override
	public void restIconLogo(String iconID, ImageView iconV) {
		super.restIconLogo(iconID, iconV);
	}

	@Override
	public int getCount() {
		return this.progInstItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.progInstItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int convertView_position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.program_detail_episode_listview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.programEpisodeProgIcon = (ImageView) convertView
					.findViewById(R.id.program_episode_image);

			viewHolder.programEpisodeCollect = (TextView) convertView
					.findViewById(R.id.program_episode_collect);
			viewHolder.programOutLine = (ImageView) convertView
					.findViewById(R.id.program_episode_outline_border);
			
			// The width is 43% of the shorter screen side and the height is width / 1.6, so 1080 x
			// 1920 gives 464 x 290. This runs only at inflation, so recycled rows keep the size
			// computed then.
			if (ChangeSize.getWidth() > ChangeSize.getHeight()) {
				viewHolder.imageWidth = (int) (ChangeSize.getHeight() * 0.43);
			} else {
				viewHolder.imageWidth = (int) (ChangeSize.getWidth() * 0.43);
			}
			viewHolder.imageHeight = (int)(viewHolder.imageWidth/1.6);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewHolder.imageWidth,
					viewHolder.imageHeight);
			viewHolder.programEpisodeProgIcon
					.setLayoutParams(params);
			viewHolder.programEpisodeProgIcon
					.setScaleType(ImageView.ScaleType.FIT_XY);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set visibility and color because a recycled row may still carry the
		// styling of another position.
		if(selectedPosition == convertView_position) {
			viewHolder.programOutLine.setVisibility(View.VISIBLE);
			viewHolder.programEpisodeCollect.setTextColor(context.getResources().getColor(R.color.social_praise_text));
		} else {
			viewHolder.programOutLine.setVisibility(View.INVISIBLE);
			viewHolder.programEpisodeCollect.setTextColor(context.getResources().getColor(R.color.recommend_text_name));
		}

		ProgramInstDefinitionItem programInstItem = progInstItemList
				.get(convertView_position);
		if (programInstItem != null) {
			// Release the previous bitmap when the recycled view shows a different icon
			if ((viewHolder.iconId != null && !viewHolder.iconId.equals(""))
					&& (!viewHolder.iconId.equals(programInstItem.iconid))) {
				// The old bitmap is recycled only when compressViewIcon returns false, and
				// recycleViewIcon then gets the old icon id. A null or empty previous id, or the
				// same icon again, skips this.
				Drawable obj = viewHolder.programEpisodeProgIcon.getDrawable();
				if (obj != null && obj instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) obj;
					Bitmap b = bitmapDrawable.getBitmap();
					if (b != null && !compressViewIcon(b)) {
						b.recycle();
						recycleViewIcon(viewHolder.iconId);
					}
				}
			}
			
			// Recorded so the next reuse of this row can compare against it.
			viewHolder.iconId = programInstItem.iconid;

			mGlobal.displayImage(viewHolder.programEpisodeProgIcon,
					programInstItem.iconid, LazyLoadBitmapMng.IconType.ProgInst, lazyBitmapMng);

			// The label is shown only for a non-empty volid other than "-1" in any case, with {0}
			// in the resource replaced by the volid. Otherwise the text is cleared so a recycled
			// row shows no stale label.
			if (programInstItem.volid != null && programInstItem.volid.length() > 0 && !"-1".equalsIgnoreCase(programInstItem.volid)) {
				String strTotal = context.getString(R.string.program_program_volid);
				strTotal = strTotal.replace("{0}", programInstItem.volid);
				viewHolder.programEpisodeCollect.setText(strTotal);
			} else {
				viewHolder.programEpisodeCollect.setText("");
			}
		}
		return convertView;
	}

	@Override
	protected void recycleViewIcon(String iconID) {
		super.recycleViewIcon(iconID);
	}

	@Override
	protected boolean compressViewIcon(Bitmap bitmap) {
		return super.compressViewIcon(bitmap);
	}

	/**
	 * Per-row cache kept as the row's tag: iconId is the icon last bound to the row, and
	 * imageWidth and imageHeight hold the size set at inflation.
	 */
	static class ViewHolder {
		private ImageView programEpisodeProgIcon;
		private TextView programEpisodeCollect;
		private ImageView programOutLine;
		String iconId;
		int imageWidth;
		int imageHeight;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
