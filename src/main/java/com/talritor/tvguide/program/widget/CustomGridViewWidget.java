/*
 * GridView with the same direction test as the gallery widget: a horizontal drag past the slop,
 * before any vertical one, is intercepted, and a vertical one never is. Down, up and cancel are
 * always passed to the grid's own onTouchEvent while the intercept decision is still open. The
 * down position and gestureState are reset on each down.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.talritor.tvguide.MobeeLog;

public class CustomGridViewWidget extends GridView {

	private int touchSlop = 0;
	// 0: undecided, 1: vertical (not intercepted), 2: horizontal (intercepted)
	private int gestureState = 0;
	private float touchDownX;
	private float touchDownY;

	public CustomGridViewWidget(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomGridViewWidget(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomGridViewWidget(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		MobeeLog.logAlloc(this);
		// 20dp rounded to the nearest pixel, e.g. 40 pixels at density 2.0.
		touchSlop = (int) (20.0F * context.getResources()
				.getDisplayMetrics().density + 0.5F);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			gestureState = 0;
			super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:

			// Both distances are from the down point, not the previous move, and vertical wins
			// when both exceed the slop in the same move.
			if (gestureState != 1) {
				float deltaX = event.getX() - touchDownX;
				if (Math.abs(event.getY() - touchDownY) > touchSlop) {
					gestureState = 1;
				} else {
					if (Math.abs(deltaX) > touchSlop) {
						gestureState = 2;
						intercept = true;
					}
				}
			}
			break;
		// Lets the grid finish any scrolling it started from the down.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(event);
			break;
		}
		return intercept;
	}
}
