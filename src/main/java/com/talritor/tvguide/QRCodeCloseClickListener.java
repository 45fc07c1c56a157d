/*
 * Finishes the QR code activity when the close view is clicked, returning to the screen that
 * started it.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetMyQRCodeActivity;

public final class QRCodeCloseClickListener implements android.view.View.OnClickListener {

	private GuideSetMyQRCodeActivity activity;
	public QRCodeCloseClickListener(GuideSetMyQRCodeActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
