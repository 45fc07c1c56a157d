/*
 * Click listener that closes the battery power screen by finishing the activity given to its
 * constructor. It has no other effect.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuiseSetAdapterPowerActivity;

public final class GuiseSetAdapterPowerCloseListener implements View.OnClickListener
{
	/** 电量调整Activity */
	private GuiseSetAdapterPowerActivity activity;
	
	public GuiseSetAdapterPowerCloseListener(GuiseSetAdapterPowerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
