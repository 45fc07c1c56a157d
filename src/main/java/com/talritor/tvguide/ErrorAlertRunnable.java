/*
 * Shows the failed-post alert for a share error. ShareActivityCallback posts it with runOnUiThread
 * because the error is reported on a background thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.share.sinaweibo.WeiboException;
import android.app.AlertDialog;

final class ErrorAlertRunnable implements Runnable {
	private ShareActivityCallback owner;
	private WeiboException exception;

	ErrorAlertRunnable(ShareActivityCallback owner, WeiboException exception) {
		this.owner = owner;
		this.exception = exception;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		// The localized failure text gets ":%s" appended, which is filled with the exception
		// message.
		String error = owner.activity.getString(R.string.post_weibo_fail)+ ":%s";
        builder.setMessage(String.format(error, exception.getMessage()));
        // The OK button has no listener, so it only closes the dialog.
        builder.setNeutralButton(owner.activity.getResources().getString(R.string.ok), null);
        builder.create().show();
	}
}
