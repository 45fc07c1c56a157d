/*
 * Click listener that asks the user detail screen given at construction to refresh its account
 * binding data.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 
 * 描述: 定义刷新用户绑定数据监听器  <br/>
 */
public final class ExitActionClickListener implements View.OnClickListener {

    /**
     * 用户信息设置界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public ExitActionClickListener(UserInfoDetailActivity userInfoDetailActivity) {
        // The screen reference is kept for the listener's lifetime and passed to the static
        // refresh on each click.
        this.activity = userInfoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // refresh bindings
        UserInfoDetailActivity.refreshBindings(activity);
    }
}
