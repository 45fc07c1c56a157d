package com.talritor.tvguide;

import android.util.Log;
import android.view.View;

import com.android.dlna.server.misc.DlnaKeyboardEventData;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The blue key of the remote pad: sends key code 401 to the box, as the info and red keys do.
 */
public final class BlueKeyClickListener implements View.OnClickListener {

	private GuideOperateActivity activity;

	public BlueKeyClickListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.scheduleDelayedCheck();
		this.activity.remoteCtlerService.setTouchScreenEvent(DlnaKeyboardEventData.getKeyCodeEvent(401, 2, 0));
		Log.i("dlna", "dlna screen key blue! " + 401);
	}
}
