/*
 * Close-button handler for the service-unreachable dialog; it only dismisses that dialog.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class UnreachableCloseListener implements View.OnClickListener {
	private Dialog dialog;
	
	UnreachableCloseListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
