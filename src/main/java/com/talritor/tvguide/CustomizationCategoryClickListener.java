/*
 * Opens the program category customization screen from settings with source "SET". It starts that
 * screen for a result with request code 102, so the answer comes back to GuideSetActivity's
 * onActivityResult under that code.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;

public final class CustomizationCategoryClickListener implements View.OnClickListener {

	private GuideSetActivity activity;
	public CustomizationCategoryClickListener(GuideSetActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(
				GuideSetActivity.getContext(activity),
				CustomizationProgramCategoryActivity.class);
		intent.putExtra("source", "SET");
		activity.startActivityForResult(intent, 102);

	}

}
