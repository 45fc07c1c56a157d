/*
 * Handles a click in the delete dialog. It dismisses the dialog first so it is gone before any
 * further work, then calls the activity's static loadFriendInfo with that activity.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.social.SocialFriendsInfoActivity;

public final class ConfirmDeleteClickListener implements View.OnClickListener {

    private SocialFriendsInfoActivity activity;
    private Dialog dialog;

    public ConfirmDeleteClickListener(SocialFriendsInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();

        SocialFriendsInfoActivity.loadFriendInfo(this.activity);
    }
}
