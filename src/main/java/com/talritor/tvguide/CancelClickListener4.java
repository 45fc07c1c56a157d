package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The icon of the remote pad's notice dialog closes the dialog.
 */
public final class CancelClickListener4 implements View.OnClickListener {

	private GuideOperateActivity activity;

	public CancelClickListener4(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GuideOperateActivity.getRemoteDialog(activity).dismiss();
	}
}
