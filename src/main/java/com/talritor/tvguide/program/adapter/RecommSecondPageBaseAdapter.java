/*
 * Feeds a list view in which each row shows up to two program items from dataList, with row p
 * using indices 2p and 2p+1 and no header row. setData swaps in the list, getCount turns its size
 * into a row count, and getView binds the badge, icon, name and live marker for each slot. Each
 * slot is tagged with its list index as a string. The shared click listener parses that index back
 * and opens ProgramDetailsActivity with the item serialized as JSON, but only when the item has a
 * non-empty progid.
 */
package com.talritor.tvguide.program.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;
import com.talritor.tvguide.program.widget.ChangeSize;

import java.util.ArrayList;

public class RecommSecondPageBaseAdapter extends ProgLazyLoadBitmapAdapter {
	/**
	 * Per-row cache of child views, kept as the row's tag so recycled rows skip the lookups; it
	 * also holds the icon size computed at inflation.
	 */
	static class ViewHolder {
		ViewGroup subSearchView;
		ViewGroup subNormalView;
		ViewGroup firstViewGroup;
		ImageView firstSubIconImageView;
		ImageView firstSubImageView;
		ImageView firstLiveTelevisionImageView;
		TextView firstSubTextView;

		ViewGroup secondViewGroup;
		ImageView secondSubIconImageView;
		ImageView secondSubImageView;
		ImageView secondLiveTelevisionImageView;
		TextView secondSubTextView;

		int imageWidth;
		int imageHeight;
	}

	private ArrayList<ProgramDefinitionItem> dataList;
	private GlobalFunction mGlobal;

	public RecommSecondPageBaseAdapter(Context ctx, GlobalFunction global) {
		super(ctx);
		mGlobal = global;
		MobeeLog.logAlloc(this);
	}

	/**
	 * Only swaps the reference; this method does not call notifyDataSetChanged itself, and a null
	 * list makes getCount return 0.
	 */
	public void setData(ArrayList<ProgramDefinitionItem> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// Two items per row via ProgramGuideAdapterUtils.getLines; 0 rows when no data has been
		// set.
		return dataList != null ? ProgramGuideAdapterUtils.getLines(
				dataList.size(), 2) : 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat item list directly by position, not by row, and returns null past the
		// end or when no data is set.
		return dataList != null && position < dataList.size() ? dataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private View.OnClickListener itemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the decimal index string set in getView, for example "3" for the right
			// slot of row 1.
			String index = (String) v.getTag();
			ProgramDefinitionItem item = dataList.get(Integer.parseInt(index));
	        String progId = item.progid;

	        Intent intent = new Intent(context, ProgramDetailsActivity.class);
	        // Items without a progid are ignored, and no activity starts for them.
	        if (null != progId && progId.length() > 0) {
	            intent.putExtra("program_item_string", ProgramDefinitionItem.ProgramDefinition2JSON(item));
	            intent.putExtra("is_program_or_inst", true);
	            intent.putExtra("program_time_start", TVGuideUtils.getStartTime());
	            intent.putExtra("program_time_end", TVGuideUtils.getEndTime());
	            context.startActivity(intent);
	        }
		}
	};

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			convertView = LayoutInflater.from(context).inflate(
					R.layout.program_guide_prog_moive_sport_item, null);
			viewHolder = new ViewHolder();

			viewHolder.subSearchView = (ViewGroup) convertView.findViewById(R.id.program_guide_sub_search_layout);
			viewHolder.subNormalView = (ViewGroup) convertView.findViewById(R.id.program_guide_sub_normal_layout);
			viewHolder.firstViewGroup = (ViewGroup) convertView.findViewById(R.id.sub_first_relativeLayout);
			viewHolder.secondViewGroup = (ViewGroup) convertView.findViewById(R.id.sub_second_relativeLayout);
			viewHolder.firstSubIconImageView = (ImageView) convertView.findViewById(R.id.sub_first_itemIconImageView);
			viewHolder.firstSubImageView = (ImageView) convertView.findViewById(R.id.sub_first_itemImageView);
			viewHolder.firstSubTextView = (TextView) convertView.findViewById(R.id.sub_first_itemTextView);
			viewHolder.firstLiveTelevisionImageView = (ImageView) convertView.findViewById(R.id.sub_first_live_television_itemImageView);
			viewHolder.secondSubIconImageView = (ImageView) convertView.findViewById(R.id.sub_second_itemIconImageView);
			viewHolder.secondSubImageView = (ImageView) convertView.findViewById(R.id.sub_second_itemImageView);
			viewHolder.secondSubTextView = (TextView) convertView.findViewById(R.id.sub_second_itemTextView);
			viewHolder.secondLiveTelevisionImageView = (ImageView) convertView.findViewById(R.id.sub_second_live_television_itemImageView);

			// Icon width is 46% of the shorter ChangeSize side and the height is width / 1.6.
			// Example: a shorter side of 1000 gives 460 by (int) 287.5 = 287.
			if (ChangeSize.getWidth() > ChangeSize.getHeight()) {
				viewHolder.imageWidth = (int) (ChangeSize.getHeight() * 0.46);
			} else {
				viewHolder.imageWidth = (int) (ChangeSize.getWidth() * 0.46);
			}

			viewHolder.imageHeight = (int) (viewHolder.imageWidth / 1.6);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewHolder.imageWidth,
					viewHolder.imageHeight);

			viewHolder.firstSubIconImageView.setLayoutParams(params);
			viewHolder.firstSubIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			viewHolder.secondSubIconImageView.setLayoutParams(params);
			viewHolder.secondSubIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The search block is hidden and the normal block shown on every bind, since this list has
		// no header row.
		viewHolder.subSearchView.setVisibility(View.GONE);
		viewHolder.subNormalView.setVisibility(View.VISIBLE);
		viewHolder.subSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGlobal.gotoSearchPage();

			}
		});

		{
			int lineNo = position;
			// default fills the right slot and then falls through into case 1, which fills the
			// left slot; with exactly one item remaining, only case 1 runs. Example: with 5 items,
			// position 1 leaves 3, so item 3 goes right and item 2 left; position 2 leaves 1, so
			// only item 4 is bound on the left.
			switch (dataList.size() - lineNo * 2) {
			default: {
				if (dataList.size() > (position * 2 + 1)) {
					viewHolder.secondViewGroup.setVisibility(View.VISIBLE);
					ProgramDefinitionItem secondSubProgInst = dataList
							.get(position * 2 + 1);
					// Badge priority is new, then hot, then live; a null flag counts as not set,
					// and INVISIBLE keeps the badge's space.
					if ("1".equalsIgnoreCase(secondSubProgInst.isnew)) {
						viewHolder.secondSubImageView.setVisibility(View.VISIBLE);
						viewHolder.secondSubImageView.setBackgroundResource(R.drawable.program_guide_new);
					} else if ("1".equalsIgnoreCase(secondSubProgInst.isHot)) {
						viewHolder.secondSubImageView .setVisibility(View.VISIBLE);
						viewHolder.secondSubImageView
								.setBackgroundResource(R.drawable.program_guide_hot);
					} else if ("1".equalsIgnoreCase(secondSubProgInst.islive)) {
						viewHolder.secondSubImageView .setVisibility(View.VISIBLE);
						viewHolder.secondSubImageView.setBackgroundResource(R.drawable.program_guide_live);
					} else {
						viewHolder.secondSubImageView
								.setVisibility(View.INVISIBLE);
					}
					mGlobal.displayImage(
							viewHolder.secondSubIconImageView,
							secondSubProgInst.iconid,
							LazyLoadBitmapMng.IconType.Prog, lazyBitmapMng);

					viewHolder.secondSubTextView
							.setText(secondSubProgInst.name);
					// 判断是否显示直播图标
					TVGuideUtils.isShowLiveTelevisionSource(context,
							secondSubProgInst.hasVodUrls,
							viewHolder.secondLiveTelevisionImageView,
							R.drawable.program_guide_live_television);
					// The tag is the index as a string, which itemClick parses back with
					// Integer.parseInt.
					viewHolder.secondViewGroup.setTag("" + (position * 2 + 1));
					viewHolder.secondViewGroup.setOnClickListener(itemClick);

				} else {
					// Reached only when no item remains for this row; breaking here skips the left
					// slot too, so the row keeps whatever it last showed.
					break;
				}
			}
			case 1: {
				// Only when a single item remains: INVISIBLE keeps the empty right slot's space
				// and hides a recycled row's old content.
				if (1 == dataList.size() - lineNo * 2) {
					viewHolder.secondViewGroup.setVisibility(View.INVISIBLE);
				}
				if (dataList.size() > position * 2) {
					ProgramDefinitionItem firstSubProgInstItem = dataList.get(position * 2);
					if ("1".equalsIgnoreCase(firstSubProgInstItem.isnew)) {
						viewHolder.firstSubImageView.setVisibility(View.VISIBLE);
						viewHolder.firstSubImageView.setBackgroundResource(R.drawable.program_guide_new);
					} else if ("1".equalsIgnoreCase(firstSubProgInstItem.isHot)) {
						viewHolder.firstSubImageView .setVisibility(View.VISIBLE);
						viewHolder.firstSubImageView.setBackgroundResource(R.drawable.program_guide_hot);
					} else if ("1".equalsIgnoreCase(firstSubProgInstItem.islive)) {
						viewHolder.firstSubImageView .setVisibility(View.VISIBLE);
						viewHolder.firstSubImageView.setBackgroundResource(R.drawable.program_guide_live);
					} else {
						viewHolder.firstSubImageView .setVisibility(View.INVISIBLE);
					}
					mGlobal.displayImage(viewHolder.firstSubIconImageView,
							firstSubProgInstItem.iconid,
							LazyLoadBitmapMng.IconType.Prog, lazyBitmapMng);

					viewHolder.firstSubTextView.setText(firstSubProgInstItem.name);

					// 判断是否显示直播图标
					TVGuideUtils.isShowLiveTelevisionSource(context,
							firstSubProgInstItem.hasVodUrls,
							viewHolder.firstLiveTelevisionImageView,
							R.drawable.program_guide_live_television);
					// Same tagging scheme as the right slot, with index position * 2.
					viewHolder.firstViewGroup.setTag("" + (position * 2));
					viewHolder.firstViewGroup.setOnClickListener(itemClick);

				}
				break;
			}
			}
		}
		return convertView;
	}
}
