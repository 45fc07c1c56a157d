/*
 * Click listener that closes the about screen by finishing the activity given to its constructor.
 * It keeps no other state.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetAboutActivity;

/**
 * 关闭关于界面
 */
public final class GuideSetAboutCloseListener implements View.OnClickListener
{
	/** 关于界面Activity */
	private GuideSetAboutActivity activity;
	
	public GuideSetAboutCloseListener(GuideSetAboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
