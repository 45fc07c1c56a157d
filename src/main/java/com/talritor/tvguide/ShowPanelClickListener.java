package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * The help icon of the remote pad shows the help panel.
 */
public final class ShowPanelClickListener implements View.OnClickListener {

	private GuideOperateActivity activity;

	public ShowPanelClickListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GuideOperateActivity.getRemotePanel(activity).setVisibility(View.VISIBLE);
	}
}
