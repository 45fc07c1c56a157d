/*
 * Dialog button listener that calls the activity's openLogin to send the user to login. It then
 * dismisses the dialog, so the login screen is requested before the dialog closes.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenExitDialogListener implements View.OnClickListener
{
	/** 多屏互动Activity */
	private MultiScreenInteractionActivity activity;
	
	private Dialog dialog;
	
	public MultiScreenExitDialogListener(MultiScreenInteractionActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		//到登陆界面重新登陆
    	MultiScreenInteractionActivity.openLogin(activity);
    	
    	//关闭对话框
    	this.dialog.dismiss();
	}

}
