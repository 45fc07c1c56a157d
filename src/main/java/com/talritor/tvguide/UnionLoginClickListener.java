/*
 * Routes clicks on the third-party login screen to the next activity by view id. Each of the three
 * login buttons opens an authorization activity for request code 1000, passing weiboUserId to name
 * the provider, the login screen's view_from_register value, and isFromLogin set to true. The sina
 * button uses SinaWeiboAuthorizeActivity, while tencent and renren share WeiBoAuthorizeActivity.
 * Find-password starts UserFindbackPwdActivity without expecting a result, registration starts
 * UserRegister2FormalActivity for code 1001, and any other id does nothing.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;
import com.talritor.tvguide.setting.user.activity.UserFindbackPwdActivity;
import com.talritor.tvguide.setting.user.activity.UserRegister2FormalActivity;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;
import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * 描述: 第三方登陆监听器 <br/>
 */
public final class UnionLoginClickListener implements View.OnClickListener {

    /**
     * 界面
     */
    private UserUnionLoginActivity activity;

    /**
     * 构造方法
     */
    public UnionLoginClickListener(UserUnionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on every click, so extras from an earlier click never carry
        // over.
        final Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sina_login_btn:
                //打开新浪微博授权界面
                intent.putExtra("weiboUserId", "sina");
                intent.putExtra("view_from_register", UserUnionLoginActivity.getViewFrom(activity));
                intent.setClass(UserUnionLoginActivity.getContext(activity), SinaWeiboAuthorizeActivity.class);
                intent.putExtra("isFromLogin", true);
                // All three providers share request code 1000, so the code alone does not tell
                // them apart when the result returns.
                activity.startActivityForResult(intent, 1000);
                break;
            case R.id.qq_login_btn:
                //打开腾讯微博授权页面
                intent.putExtra("view_from_register", UserUnionLoginActivity.getViewFrom(activity));
                intent.putExtra("weiboUserId", "tencent");
                intent.setClass(UserUnionLoginActivity.getContext(activity), WeiBoAuthorizeActivity.class);
                intent.putExtra("isFromLogin", true);
                activity.startActivityForResult(intent, 1000);
                break;
            case R.id.renren_login_btn:
                //打开人人网授权界面
                intent.putExtra("weiboUserId", "renren");
                // Renren reuses the Tencent authorization activity; only the weiboUserId extra
                // tells the two apart.
                intent.setClass(UserUnionLoginActivity.getContext(activity), WeiBoAuthorizeActivity.class);
                intent.putExtra("view_from_register", UserUnionLoginActivity.getViewFrom(activity));
                intent.putExtra("isFromLogin", true);
                activity.startActivityForResult(intent, 1000);
                break;
            case R.id.find_back_pwd:
                //打开找回密码界面
                intent.setClass(UserUnionLoginActivity.getContext(activity), UserFindbackPwdActivity.class);
                // Started without a request code, so the login screen gets no result back from
                // password recovery.
                activity.startActivity(intent);
                break;
            case R.id.login_register_tv:
                //打开注册界面
                intent.setClass(UserUnionLoginActivity.getContext(activity), UserRegister2FormalActivity.class);
                // Code 1001 keeps registration results apart from the login results under 1000.
                activity.startActivityForResult(intent, 1001);
                break;
            default:
                break;
        }
    }
}
