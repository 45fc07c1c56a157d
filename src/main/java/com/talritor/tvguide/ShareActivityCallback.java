/*
 * Reports share results to ShareActivity. Calls arrive on ShareThread's background thread, so the
 * alert and the toast are posted with runOnUiThread. An error closes the progress dialog and shows
 * an alert, while success shows a toast and finishes the activity.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.share.sinaweibo.WeiboException;

import android.util.Log;

import com.talritor.tvguide.share.sinaweibo.ShareActivity;

public final class ShareActivityCallback implements ShareCallback {

	final ShareActivity activity;

	public ShareActivityCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(WeiboException e) {
		if (ShareActivity.getProgressDialog(activity) != null) {
			ShareActivity.getProgressDialog(activity).dismiss();
		}
		// Message 1 makes ShareMessageHandler dismiss the dialog.
		ShareActivity.getHandler(activity).sendEmptyMessage(1);
		activity.runOnUiThread(new ErrorAlertRunnable(this, e));
	}

	@Override
	public final void notifyIfBackground() {
		Log.i("ShareAcitivity", "onComplete");
		activity.runOnUiThread(new SuccessToastRunnable(this));
		activity.finish();
	}
}
