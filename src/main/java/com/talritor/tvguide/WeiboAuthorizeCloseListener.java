/*
 * Closes the Weibo authorization screen on click by finishing the activity, which returns
 * RESULT_CANCELED to its caller unless the activity set another result first.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

/**
 * 描述: 定义微博认证页面关闭按钮监听器  <br/>
 */
public final class WeiboAuthorizeCloseListener implements View.OnClickListener {
    /**
     * 微博绑定界面
     */
    private WeiBoAuthorizeActivity activity;

    /**
     * 构造函数
     */
    public WeiboAuthorizeCloseListener(WeiBoAuthorizeActivity weiBoAuthorizeActivity) {
        activity = weiBoAuthorizeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
