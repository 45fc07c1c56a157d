/*
 * Runnable that logs "share failed..." through the comment screen's logger, whatever
 * isFromShareFlag returns.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class RefreshUiTask implements Runnable {
    private SocialCommentActivity activity;

    public RefreshUiTask(SocialCommentActivity socialCommentActivity) {
        this.activity = socialCommentActivity;
    }

    @Override
    public final void run() {
        SocialCommentActivity.isFromShareFlag(this.activity);
        SocialCommentActivity.getLogger(this.activity).logIfEnabled("share failed...");
    }
}
