/*
 * Shows upload results on the rating-upload screen from messages posted by the upload work.
 * Message 5 shows a no-network dialog, and 6 replaces any open alert with a server-unreachable
 * dialog. Message 100 hides the progress bar and empties the input, and other codes are ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetUploadGradedActivity;

/**
 * 上传评分内容线程消息处理类。
 * 
 */
public final class UploadGradedHandler extends Handler 
{
	/** 上传评分Activity */
	private GuideSetUploadGradedActivity activity;

	/**
	 * 上传评分内容线程消息处理类的构造函数。
	 * @param activity
	 */
	public UploadGradedHandler(GuideSetUploadGradedActivity activity) 
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		/*无网络提示框*/
		case 5:
			GuideSetUploadGradedActivity.setConfirmDialog(this.activity, TvGuideHelper.createNoNetDialog(GuideSetUploadGradedActivity.getContext(this.activity)));
			GuideSetUploadGradedActivity.getConfirmDialog(this.activity).show();
			break;
			
		/*接收信息，接口出错提示框*/
		case 6:
			MobeeLog.logWarning("MSG_WIFI showNotAccessServerDialog()");
			// Any existing alert is dismissed and cleared first, so a repeated message 6 does not
			// leave an earlier dialog on screen.
			if (GuideSetUploadGradedActivity.getAlertDialog(this.activity) != null)
			{
				GuideSetUploadGradedActivity.getAlertDialog(this.activity).dismiss();
				GuideSetUploadGradedActivity.setAlertDialog(this.activity, null);
			}
			GuideSetUploadGradedActivity.setAlertDialog(this.activity, TvGuideHelper.showServiceUnreachableDialog(GuideSetUploadGradedActivity.getContext(this.activity)));
			GuideSetUploadGradedActivity.getAlertDialog(this.activity).show();
			break;
			
		case 100:
			//上传成功后，隐藏进度条并清空输入框
			GuideSetUploadGradedActivity.getProgressBar(this.activity).setVisibility(View.GONE);
			
			GuideSetUploadGradedActivity.getGradedInput(this.activity).setText("");
			break;
			
		default:
			break;
		}
	}

}
