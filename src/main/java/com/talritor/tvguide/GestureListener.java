package com.talritor.tvguide;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * Gestures on the remote pad's touch area: every touch that starts there is taken, and any tap
 * is followed by the pad's delayed check.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private GuideOperateActivity activity;

	public GestureListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		activity.scheduleDelayedCheck();
		return true;
	}
}
