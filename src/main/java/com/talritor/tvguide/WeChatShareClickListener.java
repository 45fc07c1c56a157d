/*
 * Dialog button that calls shareWeChat(activity, 0) and closes the dialog, but only when WeChat is
 * installed and reports a supported API level of at least 553779201. Either failure shows a long
 * toast and keeps the dialog open.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class WeChatShareClickListener implements View.OnClickListener {

    private ProgramDetailsActivity activity;
    private Dialog dialog;

    public WeChatShareClickListener(ProgramDetailsActivity activity,
                                    Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (ProgramDetailsActivity.getWxApi(activity).isWXAppInstalled()) {
            if (ProgramDetailsActivity.getWxApi(activity).getWXAppSupportAPI() >= 553779201) {
                // 如果安装并且支持
                ProgramDetailsActivity.shareWeChat(activity, 0);
                dialog.dismiss();
            } else {
                // This toast uses a different string resource from the not-installed case below,
                // so an installed app with too low an API level is told apart from a missing app.
                Toast.makeText(ProgramDetailsActivity.getContext(activity),
                        2131427873, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ProgramDetailsActivity.getContext(activity),
                    2131427872, Toast.LENGTH_LONG).show();
        }
    }
}
