/*
 * A single click listener for the whole other-settings screen that chooses its action from the
 * clicked view's id. Depending on the id, it opens the about, feedback, recommended-app or
 * multi-screen screens, or returns to the main settings screen. It can also show the rating
 * dialog, start the update check, or show one of two confirmation dialogs built by the activity.
 * Any id not matched falls to the default branch and does nothing.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.activity.GuideSetAboutActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.setting.activity.GuideSetFeedbackProActivity;
import com.talritor.tvguide.setting.activity.GuideSetMoreMobeeAppActivity;
import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;
import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class GuideSetOtherSettingClickListener implements View.OnClickListener
{
	/** 其他设置界面Activity */
	private GuideSetOtherSettingActivity activity;
	
	/**
	 * 按钮监听类的构造函数
	 * @param activity
	 */
	public GuideSetOtherSettingClickListener(GuideSetOtherSettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The branches that launch a screen share this variable; the other branches leave it null.
		Intent intent = null;
		// Each case matches a view id. Two cases below match literal numeric ids instead of R
		// constants.
		switch (v.getId())
		{
		case R.id.guideset_about:
			intent = new Intent(this.activity, GuideSetAboutActivity.class);
			this.activity.startActivity(intent);
			break;
			
		case R.id.header_cancel:
			// This is the only navigation branch that also finishes the current activity, so
			// pressing back from the settings screen does not come back here.
			intent = new Intent(this.activity, GuideSetActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
			break;

		case R.id.other_setting_update_relative:
			// The version check (startClearCache starts VersionCheckRunnable) only starts when a
			// network is available; otherwise a toast is shown.
			if (DeviceUtils.isNetworkAvailable(GuideSetOtherSettingActivity.getContext(this.activity)))
				GuideSetOtherSettingActivity.startClearCache(this.activity);
			else
				Toast.makeText(GuideSetOtherSettingActivity.getContext(this.activity), R.string.share_net_none_error, Toast.LENGTH_SHORT).show();
			break;
		
		case R.id.other_setting_regist_user_relative:
			// The rating dialog is shown without the network check that the update branch
			// performs.
			TvGuideHelper.showGradeDialog(GuideSetOtherSettingActivity.getContext(activity));
			break;
			
		case R.id.guideset_other_setting_feedback:
			intent = new Intent(GuideSetOtherSettingActivity.getContext(this.activity), GuideSetFeedbackProActivity.class);
			this.activity.startActivity(intent);
			break;
			
		// 清除数据确认对话框
		case 2131099983:
			// The boolean chooses which confirmation dialog the activity builds. Per the comments
			// above each case, true is for clearing data and false for logging out.
			GuideSetOtherSettingActivity.buildConfirmDialog(this.activity, true).show();
			break;
			
		// 退出账号确认对话框
		case 2131099986:
			GuideSetOtherSettingActivity.buildConfirmDialog(this.activity, false).show();
			break;
			
		case R.id.guideset_other_setting_recommend_app:
			intent = new Intent(GuideSetOtherSettingActivity.getContext(this.activity), GuideSetMoreMobeeAppActivity.class);
			this.activity.startActivity(intent);
			break;
			
		case R.id.guideset_other_setting_operate_phone_to_tv:
			intent = new Intent(GuideSetOtherSettingActivity.getContext(this.activity), MultiScreenInteractionActivity.class);
			this.activity.startActivity(intent);
			break;
			
		default:
			break;
		}
	}
}
