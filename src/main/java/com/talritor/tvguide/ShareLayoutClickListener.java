/*
 * Click listener that passes every tap to SocialCommentActivity.onSendClicked for the screen it
 * was built with; the clicked view itself is not used.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class ShareLayoutClickListener implements View.OnClickListener {
    private SocialCommentActivity activity;

    public ShareLayoutClickListener(SocialCommentActivity socialCommentActivity) {
        this.activity = socialCommentActivity;
    }

    @Override
    public final void onClick(View view) {
        SocialCommentActivity.onSendClicked(this.activity);
    }
}
