/*
 * Click listener for the remote-control screen. It calls the activity's scheduleDelayedCheck, then
 * sends key code 358 as a keyboard event through the activity's remote controller service.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.view.View;

import com.android.dlna.server.misc.DlnaKeyboardEventData;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;

public final class GuideOperateInfoClickListener implements View.OnClickListener
{
	/** 遥控操作Activity */
	private GuideOperateActivity activity;
	
	/**
	 * 操作频道的界面的构造函数。
	 */
	public GuideOperateInfoClickListener(GuideOperateActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Log.d("", "GuideOperateActivity m_info_tv ");
		// This runs before the event is sent, so every press passes through scheduleDelayedCheck
		// first.
		this.activity.scheduleDelayedCheck();
		int info = 358;
		this.activity.remoteCtlerService.setTouchScreenEvent(DlnaKeyboardEventData.getKeyCodeEvent(info, 2, 0));
		Log.i("dlna", "dlna screen key info! " + info);	
	}
}
