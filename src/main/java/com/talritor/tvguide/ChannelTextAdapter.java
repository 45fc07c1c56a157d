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
	 * paramInt is not read. Rows always use the fixed layout, and getView sets the text itself.
	 */
	public ChannelTextAdapter(Context paramContext, int paramInt,
			List paramList) {
		super(paramContext, 2130903199, 0, paramList);
		MobeeLog.logAlloc(this);
		this.layoutRes = 2130903199;
		this.context = paramContext;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		// Recycled rows keep their view and only get new text. Items must be CharSequence, or the
		// cast throws ClassCastException.
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(this.layoutRes,
					null);
		}
		((TextView) paramView.findViewById(2131100535))
				.setText((CharSequence) getItem(paramInt));
		return paramView;
	}
}
