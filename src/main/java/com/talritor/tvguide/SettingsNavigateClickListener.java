package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetActivity;

/**
 * "Settings" in the grade dialog: closes the dialog and opens the settings screen.
 */
final class SettingsNavigateClickListener implements View.OnClickListener {
	private Dialog dialog;
	private Context context;

	SettingsNavigateClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		Intent intent = new Intent(context, GuideSetActivity.class);
		context.startActivity(intent);
	}
}
