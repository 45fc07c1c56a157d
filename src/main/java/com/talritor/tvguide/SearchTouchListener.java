package com.talritor.tvguide;

import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class SearchTouchListener implements View.OnTouchListener
{
	private ProgramSearchActivity activity;
	public SearchTouchListener(ProgramSearchActivity paramProgramSearchActivity)
	{
		this.activity = paramProgramSearchActivity;
	}
	/**
	 * Every touch goes to the activity's gesture detector, and its return decides whether the
	 * event is consumed.
	 */
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		return ProgramSearchActivity.getGestureDetector(activity).onTouchEvent(paramMotionEvent);
	}
}
