/*
 * Cancel-button handler for the no-network dialog; clicking only dismisses that dialog.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class NoNetCancelListener implements View.OnClickListener {
	private Dialog dialog;
	
	NoNetCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
