/*
 * Dismisses the dialog passed at construction when the bound view is clicked; the activity
 * argument is accepted but not kept.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class DismissClickListener2
    implements android.view.View.OnClickListener
{

	private Dialog dialog;
	
	public DismissClickListener2(FriendInfoActivity activity, Dialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}

	
}
