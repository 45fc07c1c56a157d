/*
 * Touch listener that hands every touch event to the search activity's gesture detector and
 * returns whether the detector consumed it.
 */
package com.talritor.tvguide;

import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class SearchTouchListener implements View.OnTouchListener
{
	private ProgramSearchActivity activity;
	public SearchTouchListener(ProgramSearchActivity activity)
	{
		this.activity = activity;
	}
	public final boolean onTouch(View view, MotionEvent event)
	{
		return ProgramSearchActivity.getGestureDetector(activity).onTouchEvent(event);
	}
}
