package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;

/**
 * A tap on the help panel of the remote pad hides it again (as the back key does).
 */
public final class HidePanelClickListener implements View.OnClickListener {

	private GuideOperateActivity activity;

	public HidePanelClickListener(GuideOperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GuideOperateActivity.getRemotePanel(activity).setVisibility(View.GONE);
	}
}
