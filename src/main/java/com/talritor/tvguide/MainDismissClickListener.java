/*
 * Click listener that closes the activity's managed dialog with id 201; the clicked view is not
 * used.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.activity.MainActivity;

public final class MainDismissClickListener implements View.OnClickListener {
	private MainActivity activity;

	public MainDismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dismissDialog(201);
	}
}
