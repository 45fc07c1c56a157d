/*
 * Handles a click on the user info screen by calling notifyIfBackground, but only when
 * AccountPrefs.hasNoContact returns false for the activity's context.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

public final class UserInfoLoginClickListener implements View.OnClickListener {
    private UserInfoDetailActivity activity;
    public UserInfoLoginClickListener(UserInfoDetailActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View view) {
        if (!AccountPrefs.hasNoContact(UserInfoDetailActivity.getContext(activity))) {
            activity.notifyIfBackground();
        }
    }
}
