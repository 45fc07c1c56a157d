package com.talritor.tvguide;

import android.util.Log;
import android.view.View;

import com.android.dlna.server.misc.DlnaKeyboardEventData;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The yellow key of the remote pad: sends key code 400 to the box, as the info and red keys do.
 */
public final class YellowKeyClickListener implements View.OnClickListener {

	private GuideOperateActivity activity;

	public YellowKeyClickListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.scheduleDelayedCheck();
		this.activity.remoteCtlerService.setTouchScreenEvent(DlnaKeyboardEventData.getKeyCodeEvent(400, 2, 0));
		Log.i("dlna", "dlna screen key yellow! " + 400);
	}
}
