/*
 * Backs a list of category entries from a caller-supplied ArrayList whose elements must be
 * GuideCatItem. Group entries are inflated but set to GONE, so only child entries take space, each
 * showing its name and a flag that is lit when the entry is selected. The list reference is shared
 * with the caller, who changes it and then calls refresh, or hands over a new list through
 * setItems; either way the list redraws.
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

public final class ChannelAdapter2 extends BaseAdapter {

	private ArrayList items = null;
	private Context context = null;

	public ChannelAdapter2(Context context, ArrayList items) {
		MobeeLog.logAlloc(this);
		this.context = context;
		this.items = items;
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

		return (GuideCatItem) items.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row whose layout matches the entry's
		// kind, and a separator row is never rebound as a child row or the reverse.
		GuideCatItem item = (GuideCatItem) this.items.get(position);

		View view = null;

		if (item.isGroup) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.customization_category_list_sep,
					null);
			// The separator keeps its place in the adapter, so positions still count it, but it is
			// not drawn and takes no space.
			view.setVisibility(View.GONE);
		} else {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.customization_category_list_item,
					null);

			TextView txtName = (TextView) view
					.findViewById(R.id.customization_detail_list_text_name);
			ImageView flag = (ImageView) view
					.findViewById(R.id.customization_detail_list_flag);
			txtName.setText(item.childName);
			if (item.isSelect)
				flag.setBackgroundResource(R.drawable.flag_light);
			else
				flag.setBackgroundResource(R.drawable.flag);
		}

		return view;
	}
}
