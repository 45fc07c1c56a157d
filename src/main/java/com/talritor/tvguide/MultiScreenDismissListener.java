/*
 * Dismiss listener that finishes the multi-screen activity. Dismissing the dialog it is attached
 * to, by any means, closes the whole screen.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenDismissListener implements DialogInterface.OnDismissListener
{
	private MultiScreenInteractionActivity activity;
	
	public MultiScreenDismissListener(MultiScreenInteractionActivity activity)
	{
		this.activity = activity;
	}
	

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
        this.activity.finish();
	}

}
