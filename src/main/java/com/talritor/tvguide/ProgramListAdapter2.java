/*
 * Shows channels from a caller-supplied list of GuideChannelInfo as recycled rows, each with a
 * name, an optional number subtitle, a fee icon, an HD icon and a selection flag. The list is
 * shared with the caller, who changes it and then calls refresh, or swaps it through setItems.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ProgramListAdapter2 extends BaseAdapter {

	private ArrayList items = null;
	/**
	 * Set only in the constructor, so a recycled row never needs its subtitle made visible again.
	 */
	private boolean hideSubtitle = false;
	private Context context;

	public ProgramListAdapter2(Context context, ArrayList items,
			boolean hideSubtitle) {
		MobeeLog.logAlloc(this);

		this.context = context;
		this.items = items;
		this.hideSubtitle = hideSubtitle;
	}

	public final void refresh() {
		this.notifyDataSetChanged();
	}

	public final void setItems(ArrayList items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Negative positions fall back to entry 0, which needs a non-empty list.
		if (position < 0 || this.items.size() < position) {
			return this.items.get(0);
		} else {
			return this.items.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Elements must be GuideChannelInfo, or the cast throws.
		GuideChannelInfo item = (GuideChannelInfo) getItem(position);
		ViewHolder holder;
		View view = convertView;

		// Recycled rows reuse the ViewHolder from their tag, so every property shown below is set
		// again on each bind to clear what the previous channel left.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.program_list_item, null);

			holder = new ViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
			holder.leftIcon = (ImageView) view.findViewById(R.id.leftIcon);
			holder.rightIcon = (ImageView) view.findViewById(R.id.rightIcon);
			holder.flagIcon = (ImageView) view.findViewById(R.id.flagIcon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.titleView.setText(item.channelName);

		if (this.hideSubtitle) {
			holder.subtitleView.setVisibility(View.GONE);
		} else {
			// The subtitle is the channel id followed by the menu_number string, so id 5 gives 5
			// followed by that text.
			holder.subtitleView.setText(item.chId
					+ context.getResources().getString(R.string.menu_number));
		}

		// This is overridden by the isFree check below, which decides the fee icon's visibility.
		holder.leftIcon.setVisibility(View.VISIBLE);

		// isHd and isFree are compared as strings, so null or any other value counts as not HD and
		// as free, hiding both icons.
		if ("1".equals(item.isHd)) {
			holder.rightIcon.setVisibility(View.VISIBLE);
			holder.rightIcon.setBackgroundResource(R.drawable.info_icon_hd);
		} else {
			holder.rightIcon.setVisibility(View.GONE);
		}
		if ("0".equals(item.isFree)) {
			holder.leftIcon.setVisibility(View.VISIBLE);
			holder.leftIcon.setBackgroundResource(R.drawable.info_fee);
		} else {
			holder.leftIcon.setVisibility(View.GONE);
		}

		// The flag is lit for selected channels and plain otherwise.
		if (!item.isSelected) {
			holder.flagIcon.setBackgroundResource(R.drawable.flag);
		} else {
			holder.flagIcon.setBackgroundResource(R.drawable.flag_light);
		}

		return view;
	}

}
