package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;

import java.util.TimerTask;

/**
 * The remote pad's delayed check, 200 ms after an event: hands over to the UI thread (message 1
 * of the pad's handler).
 */
public final class IdleTimerTask extends TimerTask {

	private GuideOperateActivity activity;

	public IdleTimerTask(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.uiHandler.sendEmptyMessage(1);
	}
}
