/*
 * Dismiss listener that finishes the welcome activity whenever the dialog it is attached to is
 * dismissed, whatever the cause.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.activity.WelcomActivity;

public final class WelcomeDismissListener implements DialogInterface.OnDismissListener {
	private WelcomActivity activity;

	public WelcomeDismissListener(WelcomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
