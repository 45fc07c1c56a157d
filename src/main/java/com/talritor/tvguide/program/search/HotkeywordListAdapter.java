/*
 * Shows a list of keyword strings, one per row, by inflating the given row layout and writing each
 * string into its text view; recycled rows are reused rather than inflated again.
 */
package com.talritor.tvguide.program.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

import java.util.List;

public class HotkeywordListAdapter extends ArrayAdapter<String> {

	private Context mContext;
	private int LayoutRes;
	
	public HotkeywordListAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, 0, objects);
		MobeeLog.logAlloc(this);
		mContext = context;
		LayoutRes = resource;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(mContext);
			// Inflated with no parent, so the row gets default layout parameters rather than ones
			// taken from the list.
			convertView = inflater.inflate(LayoutRes, null);
		}
		
		TextView mTextView = (TextView) convertView.findViewById(R.id.prog_search_hkw_list_tv);
		
		final String str = getItem(position);
		mTextView.setText(str);
		
		return convertView;
	}
}
