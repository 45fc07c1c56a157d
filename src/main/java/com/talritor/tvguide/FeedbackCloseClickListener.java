/*
 * Finishing the feedback activity returns the user to the screen that started it; nothing is saved
 * or sent here.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetFeedbackProActivity;

/**
 * 功能：反馈页面的 点击关闭事件的监听器
 * */
public final class FeedbackCloseClickListener implements View.OnClickListener {

	private GuideSetFeedbackProActivity activity;
	public FeedbackCloseClickListener(GuideSetFeedbackProActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		 activity.finish();
	}

}
