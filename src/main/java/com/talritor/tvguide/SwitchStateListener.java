/*
 * Forwards each switch state change, true or false, unchanged to the user detail screen's Sina
 * Weibo binding method.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 
 * 描述: 点击新浪微博监听器  <br/>
 */
public final class SwitchStateListener implements SwitchListener {
    /**
     * 用户信息界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public SwitchStateListener(UserInfoDetailActivity userInfoDetailActivity) {
        this.activity = userInfoDetailActivity;
    }

    public void onSwitchChanged(final boolean state) {
        // 新浪微博
        UserInfoDetailActivity.bindSinaWeibo(activity, state);
    }

}
