/*
 * Click handler that dismisses its dialog and nothing else; the grade prompt uses it for its later
 * option.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	private Dialog dialog;
	
	DialogCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
