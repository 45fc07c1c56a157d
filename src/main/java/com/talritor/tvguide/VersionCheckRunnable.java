/*
 * Background task that builds the client-version URL and asks the activity's manager to request it
 * under the set_check_version tag. It then sends message 10 to the activity's handler. Nothing is
 * requested or sent when the URL is null or empty. Any exception is swallowed, so message 10 is
 * also not sent if the request throws.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;

/**
 * 检测客户端版本的线程类。
 * 
 */
public final class VersionCheckRunnable implements Runnable
{
	/** 其他设置界面Activity */
	private GuideSetOtherSettingActivity activity;
	
	/**
	 * 检测版本线程类的构造函数。
	 * @param activity 其他设置界面Activity
	 */
	public VersionCheckRunnable(GuideSetOtherSettingActivity activity)
	{
		this.activity = activity;
	}
		
	@Override
	public final void run()
	{
		try
		{
			//构建当前版本检测Url
			String requestUrl = TvGuideHelper.getClientVersionUrl(GuideSetOtherSettingActivity.getContext(this.activity));
			if(null != requestUrl && requestUrl.length() > 0)
			{
				//向服务器请求检测版本
				GuideSetOtherSettingActivity.getManager(this.activity).requestSpecial(requestUrl, "set_check_version");
				
				//检测版本处理完毕后，向Handler发送当前消息版本处理完成
				GuideSetOtherSettingActivity.getHandler(this.activity).sendEmptyMessage(10);
			}
		}
		catch(Exception e)
		{
			//Empty 用于屏蔽错误，不再向上抛出。
		}
	}

}
