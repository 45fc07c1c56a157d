/*
 * Deletes the icon cache directory on whatever thread runs it. It then sends message 13 to the
 * other-settings activity's handler.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;

/**
 * 清除图标缓存的线程类。
 * 
 */
public final class CacheClearRunnable implements Runnable
{
	/** 其他设置界面Activity */
	private GuideSetOtherSettingActivity activity;
	
	/**
	 * 清除图标缓存线程类的构造函数。
	 * @param activity 其他设置界面Activity
	 */
	public CacheClearRunnable(GuideSetOtherSettingActivity activity)
	{
		this.activity = activity;
	}
		
	@Override
	public final void run()
	{
		String dir = AppStorage.getIconsDir();
		FileUtils.deleteDir(dir);
		
		// This is sent only after deleteDir returns, so the handler knows the deletion has
		// finished.
		GuideSetOtherSettingActivity.getHandler(this.activity).sendEmptyMessage(13);
	}

}
