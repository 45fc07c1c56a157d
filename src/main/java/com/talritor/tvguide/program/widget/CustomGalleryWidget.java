/*
 * Gallery that decides, gesture by gesture, whether to take over a drag from its children. A move
 * past the slop sideways, before any vertical slop is crossed, is intercepted so the gallery
 * scrolls. A gesture that goes vertical first is never taken. onInterceptTouchEvent passes down,
 * up and cancel to the gallery's own onTouchEvent, so its scroll tracking starts and ends with
 * each gesture even when it never intercepts. The down position and gestureState are reset on
 * every down and read on each move.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.talritor.tvguide.MobeeLog;

public class CustomGalleryWidget extends Gallery {

	/**
	 * Pixels a finger must travel before a direction is chosen; init sets it from 20
	 * density-independent pixels.
	 */
	private int touchSlop = 0;
	// 0: undecided, 1: vertical (not intercepted), 2: horizontal (intercepted)
	private int gestureState = 0;
	private float touchDownX;
	private float touchDownY;

	public CustomGalleryWidget(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomGalleryWidget(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomGalleryWidget(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		MobeeLog.logAlloc(this);
		// Rounds 20dp to the nearest pixel: at density 1.5 this is 30.5, truncated to 30; at
		// density 2.0 it is 40.
		touchSlop = (int) (20.0F * context.getResources()
				.getDisplayMetrics().density + 0.5F);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		switch (event.getAction()) {
		// Action 0 is a down. It is also fed to the gallery's own handler so the gallery can
		// scroll if it intercepts later; returning false lets children receive the down.
		case 0:
			touchDownX = event.getX();
			touchDownY = event.getY();
			gestureState = 0;
			super.onTouchEvent(event);
			intercept = false;
			break;
		case 2:

			// Vertical is final until the next down. Distances are measured from the down point,
			// and vertical is tested first: with slop 30, dy 35 and dx 80 is vertical and not
			// taken, while dy 10 and dx 40 intercepts.
			if (gestureState != 1) {
				float deltaX = event.getX() - touchDownX;
				if (Math.abs(event.getY() - touchDownY) > touchSlop) {
					gestureState = 1;
				} else {
					if (Math.abs(deltaX) > touchSlop) {
						boolean horizontal = true;
						gestureState = 2;
						intercept = horizontal;
					}
				}
			}
			break;
		// Up and cancel reach the gallery's handler so it can end any scroll or fling begun from
		// the down.
		case 1:
		case 3:
			super.onTouchEvent(event);
			break;
		}
		return intercept;
	}
}
