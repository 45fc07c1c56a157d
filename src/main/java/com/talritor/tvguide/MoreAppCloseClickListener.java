/*
 * Finishing the more-apps activity returns to the screen that started it; the click does nothing
 * else.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetMoreMobeeAppActivity;

/**
 * 功能：更多应用界面关闭按钮点击事件
 * */
public final class MoreAppCloseClickListener implements
		android.view.View.OnClickListener {
	private GuideSetMoreMobeeAppActivity activity;

	public MoreAppCloseClickListener(GuideSetMoreMobeeAppActivity act) {
		activity  =act;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
