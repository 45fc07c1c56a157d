package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class CategoryTextAdapter extends ArrayAdapter {
	private int layoutRes;
	private Context context;

	/**
	 * paramInt is not read. Rows always use the fixed layout, and getView fills the text view
	 * itself.
	 */
	public CategoryTextAdapter(Context paramContext, int paramInt, List paramList) {
		super(paramContext, 2130903203, 0, paramList);
		MobeeLog.logAlloc(this);
		this.context = paramContext;
		this.layoutRes = 2130903203;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		// Recycled rows keep their view and only get new text. Items must be CharSequence, or the
		// cast throws ClassCastException.
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					this.layoutRes, null);
		}

		CharSequence localCharSequence = (CharSequence) getItem(paramInt);
		((TextView) paramView.findViewById(2131100545))
				.setText(localCharSequence);
		return paramView;
	}
}
