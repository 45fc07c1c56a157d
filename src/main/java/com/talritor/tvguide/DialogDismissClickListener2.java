/*
 * View click listener that dismisses the dialog given at construction on every click; the screen
 * argument is ignored.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 描述: 定义对话框关闭按钮监听器  <br/>
 */
public final class DialogDismissClickListener2 implements View.OnClickListener {
    private Dialog dialog;

    /**
     * 构造函数
     */
    public DialogDismissClickListener2(UserInfoDetailActivity userInfoDetailActivity, Dialog promoDialog) {
        this.dialog = promoDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
