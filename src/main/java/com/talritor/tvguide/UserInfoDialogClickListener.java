/*
 * Handles a click on the user info screen by asking UserInfoDetailActivity for its unbind dialog
 * and showing it.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

public final class UserInfoDialogClickListener implements View.OnClickListener {
    private UserInfoDetailActivity activity;
    public UserInfoDialogClickListener(UserInfoDetailActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View view) {
        UserInfoDetailActivity.createUnbindDialog(activity).show();
    }
}
