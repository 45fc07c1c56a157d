/*
 * Dialog button for sharing through Renren. The bind_renren_weibo account value "1" (any case)
 * means already bound and calls setFlag(activity, false). Any other value opens
 * WeiBoAuthorizeActivity with weiboUserId "renren", view_from_register 4 and isShare true, for a
 * result under request code 107. The dialog is dismissed in both cases.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

public final class RenrenBindClickListener implements View.OnClickListener {

    private ProgramDetailsActivity activity;
    private Dialog dialog;

    public RenrenBindClickListener(ProgramDetailsActivity activity,
                                   Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String bind = AccountPrefs.getAccountValue(ProgramDetailsActivity.getContext(activity),
                "bind_renren_weibo");

        // A null value, or any other value such as "0", takes the authorization path.
        if ((bind != null) && bind.equalsIgnoreCase("1")) {
            // 已经绑定
            ProgramDetailsActivity.setFlag(activity, false);
        } else {
            // 进入绑定用户授权界面
            Intent intent = new Intent();
            intent.setClass(ProgramDetailsActivity.getContext(activity), WeiBoAuthorizeActivity.class);
            intent.putExtra("weiboUserId",
                    "renren");
            intent.putExtra("view_from_register",
                    4);
            intent.putExtra("isShare", true);
            activity.startActivityForResult(intent, 107);
        }

        dialog.dismiss();
    }
}
