/*
 * Click listener that allows QR scanning only for a logged-in user. If the stored username and
 * phone form a valid account, or the stored state flag is on, it posts message 9 so the handler
 * opens the scanner. Otherwise it shows a confirmation dialog with a prompt.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenLoginCheckClickListener implements View.OnClickListener
{
	/** 多屏互动Activity */
	private MultiScreenInteractionActivity activity;
	
	public MultiScreenLoginCheckClickListener(MultiScreenInteractionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
    {
        String taken = AccountPrefs.getAccountValue(MultiScreenInteractionActivity.getContext(activity), "username");
        String uid = AccountPrefs.getAccountValue(MultiScreenInteractionActivity.getContext(activity), "phone");
        String admin = AccountPrefs.getAccountValue(MultiScreenInteractionActivity.getContext(activity), "state");
        if (TvGuideUtils.isValidAccount(taken, uid) || TvGuideUtils.isFlagOn(admin))
        {
        	this.activity.handler.sendEmptyMessage(9);
        }
        else
        {
            MultiScreenInteractionActivity.createConfirmDialog(activity, "\u8bf7\u5148\u767b\u5f55\uff0c\u8fdb\u884c\u626b\u4e00\u626b\uff01").show();
        }
    }

}
