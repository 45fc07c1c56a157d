/*
 * Dialog choice listener that sends the chosen item to the user detail screen's birthday display
 * when it passes a range check.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 描述: 定义单选框选择监听器  <br/>
 */
public final class SingleChoiceListener implements DialogInterface.OnClickListener {

    /**
     * 用户详情信息界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public SingleChoiceListener(UserInfoDetailActivity userInfoDetailActivity) {
        this.activity = userInfoDetailActivity;
    }

    public void onClick(DialogInterface dialog, int item) {
        // Negative item values, which the platform uses for dialog buttons, are rejected; the
        // upper limit is read from the user_age_stage resource array on each click.
        if (item >= 0 && item <= activity.getResources().getStringArray(R.array.user_age_stage).length) {
            UserInfoDetailActivity.showBirthdayFromIndex(activity, item);
        }
    };
}
