package com.talritor.tvguide;

import android.util.Log;
import android.view.View;

import com.android.dlna.server.misc.DlnaKeyboardEventData;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The guide key of the remote pad: sends key code 365 to the box, as the info and red keys do.
 */
public final class GuideKeyClickListener implements View.OnClickListener {

	private GuideOperateActivity activity;

	public GuideKeyClickListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.scheduleDelayedCheck();
		this.activity.remoteCtlerService.setTouchScreenEvent(DlnaKeyboardEventData.getKeyCodeEvent(365, 2, 0));
		Log.i("dlna", "dlna screen key guide! " + 365);
	}
}
