/*
 * Cancel-button listener whose only action is to dismiss the confirmation dialog given to its
 * constructor. The settings screen is left as it was.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;

/**
 * 点击取消按钮关闭确认对话框。
 * 
 */
public final class GuideSetOtherSettingDismissListener implements View.OnClickListener
{
	/** 对话框 */
	private Dialog dialog;
	
	/**
	 * 取消按钮监听类的构造函数
	 * 
	 * @param activity
	 * @param dialog
	 */
	public GuideSetOtherSettingDismissListener(GuideSetOtherSettingActivity activity, Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
	}
	
}
