/*
 * Opens the URL from ApiUrls2.getFlashPlayerUrl with a VIEW intent, then dismisses the dialog it
 * was given; clearing the component keeps the intent implicit so the system picks the handling
 * app.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenUpdateClickListener implements View.OnClickListener {

	private Dialog dialog;
	private Context context;

	public OpenUpdateClickListener(Context context, Dialog dialog) {
		super();
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		Uri uri = Uri.parse(ApiUrls2.getFlashPlayerUrl(context));
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		intent.setComponent(null);
		context.startActivity(intent);
		dialog.dismiss();
	}

}
