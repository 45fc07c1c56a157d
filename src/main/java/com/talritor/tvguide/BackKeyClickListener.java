package com.talritor.tvguide;

import android.util.Log;
import android.view.View;

import com.android.dlna.server.misc.DlnaKeyboardEventData;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The back key of the remote pad: sends key code 158 to the box, as the info and red keys do.
 */
public final class BackKeyClickListener implements View.OnClickListener {

	private GuideOperateActivity activity;

	public BackKeyClickListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.scheduleDelayedCheck();
		this.activity.remoteCtlerService.setTouchScreenEvent(DlnaKeyboardEventData.getKeyCodeEvent(158, 2, 0));
		Log.i("dlna", "dlna screen key back! " + 158);
	}
}
