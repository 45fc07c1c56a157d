package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The remote pad's registration with DeviceManager as a found-device listener.
 */
public final class OperateActivityCallback implements DeviceFoundCallback {

	private GuideOperateActivity activity;

	public OperateActivityCallback(GuideOperateActivity activity) {
		this.activity = activity;
	}
}
