/*
 * Runs on the UI thread after a successful post. It dismisses ShareActivity's progress dialog if
 * one exists and shows a long success toast.
 */
package com.talritor.tvguide;

import android.widget.Toast;

import com.talritor.tvguide.share.sinaweibo.ShareActivity;

final class SuccessToastRunnable implements Runnable {
	private ShareActivityCallback owner;

	SuccessToastRunnable(ShareActivityCallback owner) {
		this.owner = owner;
	}

	public void run() {
		if (ShareActivity.getProgressDialog(owner.activity) != null) {
			ShareActivity.getProgressDialog(owner.activity).dismiss();
		}
        Toast.makeText(owner.activity, R.string.post_weibo_success, Toast.LENGTH_LONG).show();
	}
}
