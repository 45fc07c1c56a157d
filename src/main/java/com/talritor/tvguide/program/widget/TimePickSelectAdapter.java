/*
 * Text adapter over a string list that lets the base class inflate program_detail_timepick rows
 * and place each string into their program_time_pick view; getItem adds nothing to the base view.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

import java.util.ArrayList;

public class TimePickSelectAdapter extends AbstractWheelTextAdapter {

	private ArrayList<String> arrayString;

	public TimePickSelectAdapter(Context context, ArrayList<String> comArrayString){
		super(context, R.layout.program_detail_timepick , 0);
		MobeeLog.logAlloc(this);
		this.arrayString = comArrayString;
		setItemTextResource(R.id.program_time_pick);
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		return view;
	}


	@Override
	public int getItemsCount() {
		// A null list counts as 0 items.
		return arrayString == null ? 0 : arrayString.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return arrayString == null ? "" : arrayString.get(index);
	}

	@Override
	public void setTextSize(int textSize) {
		// Any requested size is replaced by 18.
		super.setTextSize(18);	
	}
}
