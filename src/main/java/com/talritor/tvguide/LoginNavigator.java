/*
 * Starts the login screen that fits the configured social version. UserUnionLoginActivity is used
 * when the social flag is strictly on, otherwise SinaWeiboAuthorizeActivity.
 */
package com.talritor.tvguide;

import android.content.Intent;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

public class LoginNavigator {
	public final MainActivity activity;

    public LoginNavigator(MainActivity activity) {
        this.activity = activity;
    }

    public void startLogin() {
        AppConfig2 appConfig = AppConfig2.getInstance(MainActivity.getHostActivity(activity));
        // The union login is started from the host activity with request code 103, and the
        // authorize screen from this activity with 105. Results come back to those activities
        // under those codes.
        if (TvGuideUtils.isFlagOnStrict(appConfig.socialVersion)) {
            Intent intent = new Intent(MainActivity.getHostActivity(activity), UserUnionLoginActivity.class);
            intent.putExtra("view_from_register", 5);
            intent.putExtra("source", true);
            MainActivity.getHostActivity(activity).startActivityForResult(intent, 103);
        } else {
            Intent intent = new Intent();
            intent.setClass(MainActivity.getHostActivity(activity), SinaWeiboAuthorizeActivity.class);
            intent.putExtra("weiboUserId", "sina");
            intent.putExtra("view_from_register", 1);
            activity.startActivityForResult(intent, 105);
        }
    }
}
