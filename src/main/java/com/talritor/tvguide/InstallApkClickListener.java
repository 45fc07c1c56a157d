/*
 * Click handler for the downloaded-update prompt that closes the dialog, then hands the downloaded
 * package to the system installer through TvGuideHelper.installApk.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class InstallApkClickListener implements View.OnClickListener {
	private Dialog dialog;
	private Context context;
	
	InstallApkClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		TvGuideHelper.installApk(context);
	}
}
