/*
 * Closes the given string list dialog on click, but only when it exists and is showing, so a null
 * dialog or repeated clicks do nothing; the screen argument is not kept.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 描述: 定义弹出对话框关闭按钮监听器  <br/>
 */
public final class PopupDismissClickListener implements View.OnClickListener {

    private StringListDialog dialog;

    /**
     * 构造函数
     */
    public PopupDismissClickListener(UserInfoDetailActivity userInfoDetailActivity, StringListDialog stringListDialog) {
        this.dialog = stringListDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
