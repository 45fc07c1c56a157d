package com.talritor.tvguide;

import android.util.Log;
import android.view.View;

import com.android.dlna.server.misc.DlnaKeyboardEventData;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The green key of the remote pad: sends key code 399 to the box, as the info and red keys do.
 */
public final class GreenKeyClickListener implements View.OnClickListener {

	private GuideOperateActivity activity;

	public GreenKeyClickListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.scheduleDelayedCheck();
		this.activity.remoteCtlerService.setTouchScreenEvent(DlnaKeyboardEventData.getKeyCodeEvent(399, 2, 0));
		Log.i("dlna", "dlna screen key green! " + 399);
	}
}
