package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * Closing the no-network dialog of the remote pad closes the pad.
 */
public final class DismissFinishListener implements DialogInterface.OnDismissListener {

	private GuideOperateActivity activity;

	public DismissFinishListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
