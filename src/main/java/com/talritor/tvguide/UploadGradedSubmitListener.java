/*
 * Submit listener for the rating-upload screen. Input that is blank after trimming is treated as a
 * cancel, returning RESULT_CANCELED and finishing. Any other text is passed to uploadGraded.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetUploadGradedActivity;

/**
 * 上传评分界面确定按钮监听类。
 * 
 */
public final class UploadGradedSubmitListener implements View.OnClickListener 
{
	/** 上传评分Activity */
	private GuideSetUploadGradedActivity activity;
	
	/**
	 * 上传评分界面确定按钮监听类的构造函数。
	 * @param activity
	 */
	public UploadGradedSubmitListener(GuideSetUploadGradedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) 
	{
		String text = GuideSetUploadGradedActivity.getGradedInput(this.activity).getText().toString().trim();
		// Input made only of spaces trims to empty, so it also cancels instead of uploading.
		if(null == text || text.length() <= 0)
		{
			this.activity.setResult(Activity.RESULT_CANCELED);
			this.activity.finish();
		}
		else
		{
			GuideSetUploadGradedActivity.uploadGraded(this.activity, text);
		}
		
	}
	
}
