/*
 * Dialog with two non-cyclic wheels, one for days and one for times, whose change listeners store
 * the latest indexes for callers to read through the getters. The wheels are looked up in
 * onCreate, so the dialog must be created before initAdapterValue runs. initAdapterValue must run
 * before updateData, which uses the week adapter it creates. A touch landing beyond the window's
 * slop around the decor view dismisses the dialog.
 */
package com.talritor.tvguide.program.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

import java.util.ArrayList;

public class CustomWeekTimeDialog extends AlertDialog {

	private Context context;
	private WheelView weekWheel;
	private WheelView timeWheel;

	/**
	 * These stay 0 until a wheel reports a change through its listener.
	 */
	private int newWeekIndex = 0;
	private int newTimeIndex = 0;

	private WeekAdapter weekAdapter;
	private TimeAdapter timeAdapter;

	public CustomWeekTimeDialog(Context context) {
		super(context);
		MobeeLog.logAlloc(this);
		this.context = context;
	}

	public CustomWeekTimeDialog(Context context, int theme) {
		super(context, theme);
		MobeeLog.logAlloc(this);
		this.context = context;
	}
	
	public int getNewTimeIndex() {
		return newTimeIndex;
	}

	public int getNewWeekIndex() {
		return newWeekIndex;
	}

	/**
	 * Only the week list is swapped; the time adapter keeps its list while both wheels move to the
	 * given positions.
	 */
	public void updateData(ArrayList<Integer> data, int time, int week) {
		weekAdapter.updateData(data);
		timeWheel.setCurrentItem(time);
		weekWheel.setCurrentItem(week);
	}
	
	public void initAdapterValue(ArrayList<Integer> weekList , ArrayList<String> timeList , int initTimeIndex , int initWeekIndex , int todayIndex){
		timeAdapter = new TimeAdapter(context, timeList);
		weekAdapter = new WeekAdapter(context, weekList, todayIndex);
		timeWheel.setViewAdapter(timeAdapter);
		weekWheel.setViewAdapter(weekAdapter);
		timeWheel.setCurrentItem(initTimeIndex);
		weekWheel.setCurrentItem(initWeekIndex);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_guide_custom_wheel);
		weekWheel = (WheelView) findViewById(R.id.week_wheel);
		timeWheel = (WheelView) findViewById(R.id.time_wheel);
		timeWheel.setCyclic(false);
		weekWheel.setCyclic(false);
		weekWheel.addChangingListener(weekWheelListener);
		timeWheel.addChangingListener(timeWheelListener);
	}
	
	private OnWheelChangedListener weekWheelListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			newWeekIndex = newValue;
		}
	};

	private OnWheelChangedListener timeWheelListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			newTimeIndex = newValue;
		}
	};
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean isOutside = false;

		int x = (int) event.getX();
		int y = (int) event.getY();
		// Touch coordinates are relative to the dialog window, so any point below -slop or past
		// the decor size plus slop lies outside it.
		int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		View decorView = getWindow().getDecorView();

		if (x < -slop || y < -slop || x > (decorView.getWidth() + slop)
				|| y > (decorView.getHeight() + slop)) {
			isOutside = true;
		}
		// An outside touch is consumed, and the method returns true after dismissing.
		boolean result = true;
		if (isOutside) {
			dismiss();
		}else{
			result = super.onTouchEvent(event);
		}
		return result;
	}

}
