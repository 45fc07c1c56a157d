/*
 * Runnable that makes the view group given at construction invisible when run; INVISIBLE keeps the
 * view's layout space, unlike GONE, and the screen argument is not kept.
 */
package com.talritor.tvguide;

import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 描述: 隐藏指定视图  <br/>
 */
public final class HideViewRunnable2 implements Runnable {

    /**
     * 隐藏部件
     */
    private ViewGroup view;

    /**
     * 构造函数
     */
    public HideViewRunnable2(UserInfoDetailActivity userInfoDetailActivity, ViewGroup swipeHint) {
        view = swipeHint;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
    }
}
