package com.talritor.tvguide;

import android.view.MotionEvent;
import android.view.View;

import com.android.dlna.server.misc.DlnaTsEventData;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The touch area of the remote pad: every touch goes to the gesture detector and, once the box's
 * touch area is known, to the box as a touch event scaled from this view to the box's boundary.
 */
public final class TouchListener implements View.OnTouchListener {

	private GuideOperateActivity activity;

	public TouchListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		if (activity.touchScreenReady) {
			DlnaTsEventData.initCoordSys(0, 0, v.getWidth(), v.getHeight());
			String data = DlnaTsEventData.getSendDataFromMotionEvent(event);
			if (data != null) {
				activity.remoteCtlerService.setTouchScreenEvent(data);
			}
		}
		return true;
	}
}
