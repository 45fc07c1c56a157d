/*
 * Wheel adapter that inflates its own row for each entry and labels it with the day name
 * TvGuideUtils.getWeekName returns for that entry. At the today position it shows the
 * program_today string instead. CustomWeekTimeDialog builds this adapter in initAdapterValue and
 * later swaps the list through updateData. updateData also raises the base class's data-changed
 * event, and the today position is kept across swaps.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideUtils;

import java.util.ArrayList;

/**
 * weekData holds day values passed to TvGuideUtils.getWeekName. todayDayOfWeekIndex is a position
 * in that list, not a day value.
 */
public class WeekAdapter extends AbstractWheelTextAdapter {
	private ArrayList<Integer> weekData;
	private Context context;
	private int todayDayOfWeekIndex;
	public WeekAdapter(Context context, ArrayList<Integer> data , int mTodayDayOfWeekIndex) {
		super(context);
		MobeeLog.logAlloc(this);
		this.context = context;
		this.weekData = data;
		this.todayDayOfWeekIndex = mTodayDayOfWeekIndex;
	}

	public void updateData(ArrayList<Integer> data) {
		this.weekData = data;
		// Observers registered through WheelViewAdapter are told that the data changed.
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		// A null or empty list yields 0 items.
		return (weekData == null || weekData.size() < 1) ? 0 : weekData.size();
	}

	public int getTextColor() {
		return super.getTextColor();
	}

	public void setTextColor(int textColor) {
		// The argument is ignored and black is always applied; setTextSize likewise always applies
		// 18.
		super.setTextColor(Color.BLACK);
	}

	public int getTextSize() {
		return super.getTextSize();
	}

	public void setTextSize(int textSize) {
		super.setTextSize(18);	
	}

	public int getItemResource() {
		return super.getItemResource();
	}

	public void setItemResource(int itemResourceId) {
		super.setItemResource(itemResourceId);
	}
	
	public int getItemTextResource() {
		return super.getItemTextResource();
	}

	public void setItemTextResource(int itemTextResourceId) {
		super.setItemTextResource(itemTextResourceId);
	}

	public int getEmptyItemResource() {
		return super.getEmptyItemResource();
	}

	public void setEmptyItemResource(int emptyItemResourceId) {
		super.setEmptyItemResource(emptyItemResourceId);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.program_guide_custom_week_wheel, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.program_week_textView);
		String weekName = TvGuideUtils.getWeekName(context , weekData.get(index).intValue());
		// The match is on position: with a today index of 2, the third row reads the today string
		// whatever day value it holds.
		if (this.todayDayOfWeekIndex == index){
			weekName = context.getString(R.string.program_today);
		}
		tv.setText(weekName);
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// A fresh row is always inflated, ignoring any recycled view.
		convertView = LayoutInflater.from(context).inflate(R.layout.program_guide_custom_week_wheel, null);
		return super.getEmptyItem(convertView, null);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// getItem builds the label itself, so it never uses this null text.
		return null;
	}
}
