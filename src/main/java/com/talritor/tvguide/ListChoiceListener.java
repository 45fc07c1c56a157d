/*
 * Dialog item listener that sends the chosen position to the user detail screen's gender display
 * when it passes a range check.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 描述: 定义列表弹出窗口选择监听器  <br/>
 */
public final class ListChoiceListener implements DialogInterface.OnClickListener {
    /**
     * 用户详情信息界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public ListChoiceListener(UserInfoDetailActivity userInfoDetailActivity) {
        this.activity = userInfoDetailActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Negative which values, which the platform uses for dialog buttons, are rejected; the
        // upper limit is read from the user_genders resource array on each click.
        if (which >= 0 && which <= activity.getResources().getStringArray(R.array.user_genders).length) {
            UserInfoDetailActivity.showGenderFromIndex(activity, which);
        }
    }
}
