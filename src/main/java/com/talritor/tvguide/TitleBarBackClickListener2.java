/*
 * Handles the title bar back click on the settings screen: it logs the click and leaves through
 * GuideSetActivity.finishWithResult rather than a plain finish.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetActivity;

/**
 * 功能：标题栏的点击返回事件
 * */
public final class TitleBarBackClickListener2 implements View.OnClickListener {
	private GuideSetActivity activity;

	public TitleBarBackClickListener2(GuideSetActivity act) {
		activity = act;
	}


	@Override
	public final void onClick(View view) {
		GuideSetActivity.getLogger(activity)
				.logIfEnabled("titleBarLeftTextView");
		GuideSetActivity.finishWithResult(activity);
	}

}
