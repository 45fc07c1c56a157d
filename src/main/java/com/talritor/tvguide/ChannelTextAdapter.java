/*
 * Array adapter that shows each item as text in one fixed row layout, inflating a row only when no
 * recycled view is passed and setting the item on a text view found by a fixed id.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class ChannelTextAdapter extends ArrayAdapter {
	private int layoutRes;
	private Context context;

	/**
	 * resource is not read. Rows always use the fixed layout, and getView sets the text itself.
	 */
	public ChannelTextAdapter(Context context, int resource,
			List objects) {
		super(context, 2130903199, 0, objects);
		MobeeLog.logAlloc(this);
		this.layoutRes = 2130903199;
		this.context = context;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Recycled rows are reused as they are; only their text changes.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(this.layoutRes,
					null);
		}
		((TextView) convertView.findViewById(2131100535))
				.setText((CharSequence) getItem(position));
		return convertView;
	}
}
