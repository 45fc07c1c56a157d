/*
 * Opens GuideMySelfActivity with show_type 3. The sibling listeners differ only by passing 1 or 2,
 * and the settings activity stays on the back stack.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;

public final class MySelfShowTypeThreeClickListener implements android.view.View.OnClickListener {

	private GuideSetActivity activity;
	public MySelfShowTypeThreeClickListener(GuideSetActivity act) {
		activity = act;
	}


	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity,
				GuideMySelfActivity.class);
		intent.putExtra("show_type", 3);
		activity.startActivity(intent);
	}

}
