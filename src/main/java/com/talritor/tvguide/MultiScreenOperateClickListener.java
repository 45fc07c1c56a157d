/*
 * Opens the remote-operation screen only when a device is selected in both the device manager and
 * the adapter, and the stored isExist flag is true. Otherwise the click does nothing.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideOperateActivity;
import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenOperateClickListener implements View.OnClickListener
{
	/** 多屏互动Activity */
	private MultiScreenInteractionActivity activity;
	
	public MultiScreenOperateClickListener(MultiScreenInteractionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// The flag is read from storage on every click, so changes saved elsewhere take effect at
		// once.
		boolean isExist = AppStorage.getMsiBoolean(MultiScreenInteractionActivity.getContext(activity), "isExist");
		if (this.activity.deviceManager.selectedDevice != null && this.activity.deviceAdapter.selectedDevice != null && isExist)
		{
		    Intent intent = new Intent(MultiScreenInteractionActivity.getContext(activity), GuideOperateActivity.class);
		    this.activity.startActivity(intent);
		}
	}

}
