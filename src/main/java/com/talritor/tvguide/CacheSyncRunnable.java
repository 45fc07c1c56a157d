/*
 * Deletes the app's files directory and then its icon directory, and sends no notification when
 * done.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;

/**
 * 清除本地文件和图标缓存的线程类。
 * 
 */
public final class CacheSyncRunnable implements Runnable
{
	/**
	 * 清除缓存线程类的构造函数。
	 * @param activity 其他设置界面Activity
	 */
	public CacheSyncRunnable(GuideSetOtherSettingActivity activity)
	{
	}
		
	@Override
	public final void run()
	{
		String filesDir = AppStorage.getFilesDir();
		// A null or empty files path skips both deletions, so the icon directory is also kept in
		// that case.
		if(null != filesDir && filesDir.length() > 0)
		{
			FileUtils.deleteDir(filesDir);
			
			String iconsDir = AppStorage.getIconsDir();
			FileUtils.deleteDir(iconsDir);
		}
	}

}
