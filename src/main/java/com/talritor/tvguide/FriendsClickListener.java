/*
 * Click listener whose only action is calling SocialCommentActivity.invokeFinishWithResult on the
 * screen it was built with; the clicked view is not used.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class FriendsClickListener implements View.OnClickListener {
    private SocialCommentActivity activity;

    public FriendsClickListener(SocialCommentActivity socialCommentActivity) {
        this.activity = socialCommentActivity;
    }

    @Override
    public final void onClick(View view) {
        SocialCommentActivity.invokeFinishWithResult(this.activity);
    }
}
