package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.social.SocialPicShareActivity;

/**
 * Cancel of the share screen's "delete picture" dialog: closes the dialog the screen keeps and
 * leaves the pictures as they are.
 */
public final class ShareCancelClickListener implements View.OnClickListener {
    private SocialPicShareActivity activity;

    public ShareCancelClickListener(SocialPicShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = SocialPicShareActivity.getProgressDialog(this.activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
