/*
 * Opens the other-settings screen and finishes this settings activity right after. Pressing back
 * there therefore does not return to this instance.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;

/**
 * 功能：监听“其他设置”页面的跳转点击事件
 * */
public final class OtherSettingClickListener implements View.OnClickListener {

	private GuideSetActivity activity;

	public OtherSettingClickListener(GuideSetActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(GuideSetActivity.getContext(activity),
				GuideSetOtherSettingActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
