/*
 * Confirm handler for the no-update-needed notice, which simply dismisses that dialog.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class UpdateNoticeCloseListener implements View.OnClickListener {
	private Dialog dialog;
	
	UpdateNoticeCloseListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
