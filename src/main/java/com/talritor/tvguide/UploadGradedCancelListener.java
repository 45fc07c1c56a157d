/*
 * Cancel listener for the rating-upload screen. It returns RESULT_CANCELED to the caller and
 * finishes, dropping any typed text.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetUploadGradedActivity;

/**
 *	上传评分界面取消按钮监听类。
 *
 */
public final class UploadGradedCancelListener implements View.OnClickListener 
{
	/** 上传评分Activity */
	private GuideSetUploadGradedActivity activity;
	
	/**
	 * 上传评分界面取消按钮监听类的构造函数。
	 * @param activity
	 */
	public UploadGradedCancelListener(GuideSetUploadGradedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) 
	{
		//页面取消返回0
		this.activity.setResult(Activity.RESULT_CANCELED);
		// The result must be set before finish for the caller to receive it.
		this.activity.finish();
	}
	
}
