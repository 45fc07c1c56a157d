package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The remote pad's check (message 1): without a network the no-network dialog is shown (closing
 * it closes the pad); while the box's touch area is not known yet, it is asked for.
 */
public final class MessageHandler extends Handler {

	private GuideOperateActivity activity;

	public MessageHandler(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 1 || activity.isFinishing()) {
			return;
		}
		if (!activity.isNetworkConnected()) {
			activity.showDialog(12);
			return;
		}
		if (!activity.touchScreenReady && activity.remoteCtlerService != null) {
			activity.remoteCtlerService.tryGetTouchScreenBoundary();
		}
	}
}
