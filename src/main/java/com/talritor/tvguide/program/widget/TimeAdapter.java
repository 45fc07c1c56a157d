/*
 * Wheel adapter that inflates its own row layout for each time string and appends an AM or PM
 * suffix chosen by position. getItem sets the row text directly, so getItemText returning null
 * does not affect the rows it draws. The colour and size setters pin fixed values.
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

import java.util.ArrayList;

public class TimeAdapter extends AbstractWheelTextAdapter {
	private ArrayList<String> timeData;
	private Context context;

	public TimeAdapter(Context context, ArrayList<String> data) {
		super(context);
		MobeeLog.logAlloc(this);
		this.context = context;
		this.timeData = data;
	}

	public void updateData() {
	}

	@Override
	public int getItemsCount() {
		// A null or empty list yields 0 items.
		return (timeData == null  || timeData.size() < 1) ? 0 : timeData.size();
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
			// A recycled row is reused when one is given; otherwise a new one is inflated without
			// a parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.program_guide_custom_time_wheel, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.program_time_textView);
		String unit = " PM";
		// The position, not the string, picks the suffix: index 23 reads "... AM" and index 24
		// reads "... PM".
		if (index < 24){
			unit = " AM";
		}
		tv.setText(timeData.get(index) + unit);
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// A fresh row is always inflated, discarding any recycled view, before the base class
		// fills it.
		convertView = LayoutInflater.from(context).inflate(R.layout.program_guide_custom_time_wheel, null);
		return super.getEmptyItem(convertView, null);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
	}

	@Override
	public CharSequence getItemText(int index) {
		return null;
	}
}
