/*
 * Opens GuideMySelfActivity with show_type 1. The two sibling listeners differ only by passing 2
 * or 3, and the settings activity stays on the back stack.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;

public final class MySelfShowTypeOneClickListener implements android.view.View.OnClickListener {

	private GuideSetActivity activity;	
	public MySelfShowTypeOneClickListener(GuideSetActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity,
				GuideMySelfActivity.class);
		intent.putExtra("show_type", 1);
		activity.startActivity(intent);

	}

}
