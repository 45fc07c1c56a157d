/*
 * Dialog button listener that only dismisses the dialog it was clicked on; the screen passed to
 * the constructor is not kept.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 描述: 定义对弹出框取消按钮监听器  <br/>
 */
public final class DialogCancelListener2 implements DialogInterface.OnClickListener {

    /**
     * 构造函数
     */
    public DialogCancelListener2(UserInfoDetailActivity userInfoDetailActivity) {

    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    };

}
