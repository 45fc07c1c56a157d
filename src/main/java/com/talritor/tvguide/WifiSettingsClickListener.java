/*
 * Confirm handler of the no-network dialog that opens the system Wi-Fi settings screen and then
 * closes the dialog.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	
	WifiSettingsClickListener(Context conterxt, Dialog dialog) {
		this.context = conterxt;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		// The settings screen is started before the dismiss, so if starting it throws, the dialog
		// stays open.
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		context.startActivity(intent);
		dialog.dismiss();
	}
}
