/*
 * On click, resolves the stored key through HttpRequester, passes the result and the version from
 * the given GuideTextData to the callback when one was set, then dismisses the dialog; with a null
 * callback only the dismissal happens.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class ItemSelectClickListener implements View.OnClickListener {

	private Context context;
	private String key;
	private SelectionListener callback;
	private GuideTextData info;
	private Dialog dialog;

	ItemSelectClickListener(Context context, String key,
			SelectionListener callback, GuideTextData info, Dialog dialog) {
		this.context = context;
		this.key = key;
		this.callback = callback;
		this.info = info;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String result = HttpRequester.resolveUrl(context, this.key);
		if (callback != null) {
			callback.onResult(result, this.info.version);
		}
		dialog.dismiss();
	}
}
