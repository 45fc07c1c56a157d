/*
 * Cancel-button handler for TvGuideUtils.createConfirmDialog: with a callback present it unticks
 * the clear-cache check box before notifying the callback, and with no callback it does nothing.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class CancelClickListener implements View.OnClickListener {

	private ActionCallback callback;
	private CheckBox checkBox;

	CancelClickListener(ActionCallback callback, CheckBox checkBox) {
		super();
		this.callback = callback;
		this.checkBox = checkBox;
	}

	public void onClick(View view) {
		if (callback != null) {
			checkBox.setChecked(false);
			Log.d("", "begin to clear caches::" + checkBox.isChecked());
			callback.onConfirm();
		}
	}

}
