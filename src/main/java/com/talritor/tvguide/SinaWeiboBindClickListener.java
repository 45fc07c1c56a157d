/*
 * Dialog button for sharing through Sina Weibo. The bind_sina_weibo account value "1" (any case)
 * counts as bound and calls setFlag(activity, false). Otherwise SinaWeiboAuthorizeActivity opens
 * with weiboUserId "sina", view_from_register 4 and isShare true, for a result under request code
 * 107. The dialog closes either way.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;

public final class SinaWeiboBindClickListener implements View.OnClickListener {

    private ProgramDetailsActivity activity;
    private Dialog dialog;

    public SinaWeiboBindClickListener(ProgramDetailsActivity activity,
                                      Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String bind = AccountPrefs.getAccountValue(ProgramDetailsActivity.getContext(activity),
                "bind_sina_weibo");

        // A missing value, or anything other than "1", leads to authorization.
        if ((bind != null) && bind.equalsIgnoreCase("1")) {
            // 已经绑定
            ProgramDetailsActivity.setFlag(activity, false);
        } else {
            // 进入绑定用户授权界面
            Intent intent = new Intent();
            intent.setClass(ProgramDetailsActivity.getContext(activity), SinaWeiboAuthorizeActivity.class);
            intent.putExtra("weiboUserId",
                    "sina");
            intent.putExtra("view_from_register",
                    4);
            intent.putExtra("isShare", true);
            activity.startActivityForResult(intent, 107);
        }

        dialog.dismiss();
    }
}
