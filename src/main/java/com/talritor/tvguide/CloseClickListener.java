/*
 * Ends the FriendInfoActivity it was built with when the bound view is clicked, setting the
 * cancelled result first so it is already in place when finish() runs.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class CloseClickListener implements View.OnClickListener
{

	private FriendInfoActivity activity;
	
	public CloseClickListener(FriendInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{	
		// RESULT_CANCELED is reported to the caller before closing.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
