/*
 * Click listener whose only action is to dismiss the dialog given to its constructor.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenDialogDismissListener implements View.OnClickListener
{
	private Dialog dialog;
	
	public MultiScreenDialogDismissListener(MultiScreenInteractionActivity activity, Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
	}

}
