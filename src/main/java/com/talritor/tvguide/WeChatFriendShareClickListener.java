/*
 * Dialog button that calls shareWeChat(activity, 1) and then closes the dialog, but only when the
 * WeChat app is installed. Otherwise it shows a long toast from a string resource and leaves the
 * dialog open. Unlike the scene-0 button, it checks no supported API level.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class WeChatFriendShareClickListener implements View.OnClickListener {

    private ProgramDetailsActivity activity;
    private Dialog dialog;

    public WeChatFriendShareClickListener(ProgramDetailsActivity activity,
                                          Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (ProgramDetailsActivity.getWxApi(activity).isWXAppInstalled()) {
            ProgramDetailsActivity.shareWeChat(activity, 1);
            dialog.dismiss();
        } else {
            Toast.makeText(ProgramDetailsActivity.getContext(activity),
                    2131427872, Toast.LENGTH_LONG).show();
        }
    }
}
