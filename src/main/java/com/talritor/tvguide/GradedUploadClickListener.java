/*
 * Click handler for the grade prompt that closes the dialog and then opens
 * GuideSetUploadGradedActivity from the stored context.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetUploadGradedActivity;

final class GradedUploadClickListener implements View.OnClickListener {
	private Dialog dialog;
	private Context context;
	
	GradedUploadClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public final void onClick(View view) {
		// The prompt is dismissed before the new screen starts, so it is already closed when the
		// user comes back.
		dialog.dismiss();
		Intent intent = new Intent(context, GuideSetUploadGradedActivity.class);
		context.startActivity(intent);
	}
}
