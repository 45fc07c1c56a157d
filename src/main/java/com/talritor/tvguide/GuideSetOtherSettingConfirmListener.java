/*
 * Handles the confirm button of the clear-data or logout dialog, and always dismisses the dialog
 * first. For clearing, it starts data clearing and broadcasts "tvguide_notify_cache_clean". For
 * logout, it wipes the app's shared preferences and then logs out with a restart.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;

/**
 * 清除数据或退出当前账号时，点击确定按钮触发事件。
 * 
 */
public final class GuideSetOtherSettingConfirmListener implements View.OnClickListener
{
	/** 控制Activity */
	private GuideSetOtherSettingActivity activity;
	
	private Dialog dialog;
	
	/**
	 * This boxed flag is unboxed in onClick, so a null value throws a NullPointerException there.
	 */
	private Boolean cleanCache;
	
	/**
	 * 确定按钮监听类的构造函数
	 * 
	 * @param activity
	 * @param dialog
	 * @param cleanCache true为清除数据，false为退出账号
	 */
	public GuideSetOtherSettingConfirmListener(GuideSetOtherSettingActivity activity, Dialog dialog, Boolean cleanCache)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.cleanCache = cleanCache;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
		
		if (this.cleanCache)
		{
			GuideSetOtherSettingActivity.startClearData(activity);
			activity.sendBroadcast(new Intent("tvguide_notify_cache_clean"));
		}
		else
		{
			Context context = GuideSetOtherSettingActivity.getContext(activity);
			
			// 参数置空
			SharedPreferences shared = context.getSharedPreferences("tvguide_shared_preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			// clear removes every key in this preferences file, and commit writes synchronously,
			// so the values are gone before logoutAndRestart runs.
			editor.clear();
			editor.commit();
			
			GuideSetOtherSettingActivity.logoutAndRestart(this.activity);
		}
	}
	
}
