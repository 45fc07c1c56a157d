/*
 * Shows items two per row. Each half has an icon, a name, a count with digit grouping and a bar
 * whose width is scaled against maxValue. Row n holds item 2n on the left and item 2n+1 on the
 * right. The right half is hidden when the row has only one item. Each bind gives both halves
 * fresh click listeners that report the item index to the shared MoodVoteHelper through vote.
 * updateData swaps the items and the scale together, then refreshes.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public final class ChannelPairAdapter extends BaseAdapter {
	private ArrayList items = null;

	/**
	 * Package-visible so the pair click listeners can call vote on it.
	 */
	MoodVoteHelper listener = null;

	private Context context = null;

	/**
	 * Scale for bar widths; getView replaces 0 with 1 and keeps that value.
	 */
	private long maxValue = 1l;

	public ChannelPairAdapter(ArrayList items,Context context, MoodVoteHelper listener, long maxValue) {
		MobeeLog.logAlloc(this);
		this.items = items;
		this.context = context;
		this.listener = listener;
		this.maxValue = maxValue;
	}

	public final void updateData(ArrayList items, long maxValue) {
		this.items = items;
		this.maxValue = maxValue;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Rounds up so an odd last item gets its own row: 5 items give 3 rows.
		return (items.size() + 1) / 2;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the row's left item, so positions 0, 1, 2 map to items 0, 2, 4.
		return items.get(position * 2);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChannelPairViewHolder holder = null;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.channel_pair_item, null);
			holder = new ChannelPairViewHolder();
			holder.leftContainer = (LinearLayout) convertView
					.findViewById(R.id.channel_pair_left_part);
			holder.leftLogo = (ImageView) convertView
					.findViewById(R.id.channel_pair_part_logo);
			holder.leftTitle = (TextView) convertView
					.findViewById(R.id.channel_pair_part_title);
			holder.leftValue = (TextView) convertView
					.findViewById(R.id.channel_pair_part_value);
			holder.leftBar = (ImageView) convertView
					.findViewById(R.id.channel_pair_left_part_bar);

			holder.rightContainer = (LinearLayout) convertView
					.findViewById(R.id.channel_pair_right_part);
			holder.rightLogo = (ImageView) convertView
					.findViewById(R.id.channel_pair_part_logo2);
			holder.rightTitle = (TextView) convertView
					.findViewById(R.id.channel_pair_part_title2);
			holder.rightValue = (TextView) convertView
					.findViewById(R.id.channel_pair_part_value2);
			holder.rightBar = (ImageView) convertView
					.findViewById(R.id.channel_pair_right_part_bar);

			convertView.setTag(holder);
		} else {
			holder = (ChannelPairViewHolder) convertView.getTag();
		}

		if (items != null && items.size() > 0) {
			// getInstance follows the default locale; grouping is switched on so 1234567 prints
			// with separators, for example "1,234,567" in an English locale.
			NumberFormat numberFormat = NumberFormat.getInstance();
			boolean isGroup = (numberFormat).isGroupingUsed();
			if (!isGroup) {
				(numberFormat).setGroupingUsed(true);
			}

			if (position * 2 > items.size()) {
				return convertView;
			}

			ProgramItem2 item = (ProgramItem2) items.get(position * 2);
			Drawable d = item.getIcon();
			holder.leftLogo.setBackgroundDrawable(d);
			holder.leftTitle.setText(item.getName());
			long value = item.getNumber();
			holder.leftValue.setText(numberFormat.format(value) + "");

			ViewGroup.LayoutParams barParas = holder.leftBar.getLayoutParams();
			float density = DeviceUtils.getDensity(context);

			// Every bar divides by maxValue; storing 1 instead of 0 keeps the widths finite for
			// this and later rows.
			if (maxValue == 0) {
				maxValue = 1;
			}

			// bar width in dp relative to the largest value
			int widthPart = 65;

			// Example: count 500, maxValue 1000 and density 2.0 give 0.5 × 130 = 65 px; the float
			// division keeps the fraction that long division would drop.
			int leftWidth = (int) ((float) item.getNumber() / maxValue
					* (density * widthPart));

			barParas.width = leftWidth;
			holder.leftBar.setLayoutParams(barParas);

			// The listener keeps the row position and turns it back into the item index itself.
			holder.leftContainer
					.setOnClickListener(new ChannelPairLeftClickListener(this,position));

			// With 5 items, row 2 holds only item 4, so the right half is made INVISIBLE, which
			// keeps its space in the layout.
			if (position * 2 + 1 < items.size()) {
				holder.rightContainer.setVisibility(View.VISIBLE);
				ProgramItem2 item2 = (ProgramItem2) items
						.get(position * 2 + 1);

				Drawable d2 = item2.getIcon();

				holder.rightLogo.setBackgroundDrawable(d2);

				holder.rightTitle.setText(item2.getName());
				long value2 = item2.getNumber();

				holder.rightValue.setText(numberFormat.format(value2) + "");

				ViewGroup.LayoutParams barParas2 = holder.rightBar
						.getLayoutParams();

				int width = (int) ((float) value2 / maxValue
						* (density * widthPart));
				barParas2.width = width;
				holder.rightBar.setLayoutParams(barParas2);

				holder.rightContainer
						.setOnClickListener(new ChannelPairRightClickListener(this,position));

				if (!isGroup) {
					(numberFormat).setGroupingUsed(false);
				}
			} else {
				holder.rightContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			convertView = null;
		}
		return convertView;
	}
}
