package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;
import com.talritor.tvguide.setting.user.activity.UserRegister2FormalActivity;
import com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity;
import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * The third-party sign-in buttons and the register link of the first-run login. Sign-ins return
 * under request code 1000, the registration under 1001.
 */
public final class UserUnionFirstLoginThirdPartyClickListener implements View.OnClickListener {

	private UserUnionFirstLoginActivity activity;

	public UserUnionFirstLoginThirdPartyClickListener(UserUnionFirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.radio_weibo:
			intent.setClass(UserUnionFirstLoginActivity.getContext(activity), SinaWeiboAuthorizeActivity.class);
			intent.putExtra("weiboUserId", "sina");
			break;
		case R.id.radio_qq:
			intent.setClass(UserUnionFirstLoginActivity.getContext(activity), WeiBoAuthorizeActivity.class);
			intent.putExtra("weiboUserId", "tencent");
			break;
		case R.id.radio_wechat:
			// The app signs in with Sina, QQ Weibo and Renren only; the third button is Renren.
			intent.setClass(UserUnionFirstLoginActivity.getContext(activity), WeiBoAuthorizeActivity.class);
			intent.putExtra("weiboUserId", "renren");
			break;
		case R.id.user_register:
			intent.setClass(UserUnionFirstLoginActivity.getContext(activity), UserRegister2FormalActivity.class);
			intent.putExtra("isFromWelcom", UserUnionFirstLoginActivity.isFromWelcome(activity));
			intent.putExtra("is_from_alarm", activity.isFromAlarm);
			intent.putExtra("programalarm_item_string", UserUnionFirstLoginActivity.getAlarmItem(activity));
			intent.putExtra("alarm_id", UserUnionFirstLoginActivity.getAlarmId(activity));
			activity.startActivityForResult(intent, 1001);
			return;
		default:
			return;
		}
		intent.putExtra("view_from_register", UserUnionFirstLoginActivity.getViewFrom(activity));
		intent.putExtra("isFromLogin", true);
		activity.startActivityForResult(intent, 1000);
	}
}
