/*
 * Shows a list of strings, one text row each, and treats a null or empty list as having no rows.
 * Rows are recycled through convertView; the no-argument constructor leaves context and items
 * null, so that instance reports zero rows.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class StringListAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList items = null;

	public StringListAdapter() {
		MobeeLog.logAlloc(this);
	}

	public StringListAdapter(Context context, ArrayList items) {
		MobeeLog.logAlloc(this);
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items != null && 1 <= this.items.size() ? this.items.size()
				: 0;
	}

	@Override
	public final Object getItem(int position) {
		// With no items this returns null; otherwise the position must be in range, since
		// ArrayList.get throws for any other index.
		return this.items != null && 1 <= this.items.size() ? this.items
				.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return this.items != null && 1 <= this.items.size() ? position : 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View HoldView = null;
		// With no items getView returns null; getCount is 0 then, so ListView does not ask for a
		// row.
		if (this.items != null && 1 <= this.items.size()) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.util_string_list_item, null);
			}

			TextView textView = (TextView) v.findViewById(R.id.textView);
			// Elements must be Strings, or the cast throws.
			String text = (String) this.getItem(position);
			// A null or empty entry is shown as a blank row.
			if (text == null || 1 > text.length()) {
				textView.setText("");
				HoldView = v;

			} else {
				textView.setText(text);

				HoldView = v;
			}
		} else {
			HoldView = null;
		}
		return HoldView;

	}

}
