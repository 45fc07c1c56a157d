/*
 * Click listener for the remote-control screen. It calls the activity's scheduleDelayedCheck, then
 * sends key code 398 as a keyboard event through the activity's remote controller service.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.view.View;

import com.android.dlna.server.misc.DlnaKeyboardEventData;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;

public final class GuideOperateRedClickListener implements View.OnClickListener
{
	/** 遥控操作Activity */
	private GuideOperateActivity activity;
	
	/**
	 * 操作频道的界面的构造函数。
	 */
	public GuideOperateRedClickListener(GuideOperateActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Log.d("", "GuideOperateActivity m_red_iv ");
		// This runs before the event is sent, so every press passes through scheduleDelayedCheck
		// first.
		this.activity.scheduleDelayedCheck();
		int listen = 398;
		this.activity.remoteCtlerService.setTouchScreenEvent(DlnaKeyboardEventData.getKeyCodeEvent(listen, 2, 0));
		Log.i("dlna", "dlna screen key red! " + listen);
	}
}
