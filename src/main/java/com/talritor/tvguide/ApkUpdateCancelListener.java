/*
 * Click handler that only dismisses the dialog it was given; it serves as the cancel button of the
 * downloaded-update prompt.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class ApkUpdateCancelListener implements View.OnClickListener {
	private Dialog dialog;
	
	ApkUpdateCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
