/*
 * Runnable that logs the share outcome through the comment screen's logger. It logs "share ok..."
 * when isFromShareFlag returns true for that screen, otherwise "share failed...".
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class ErrorUiTask implements Runnable {
    private SocialCommentActivity activity;

    public ErrorUiTask(SocialCommentActivity socialCommentActivity) {
        this.activity = socialCommentActivity;
    }

    @Override
    public final void run() {
        if (SocialCommentActivity.isFromShareFlag(this.activity)) {
            SocialCommentActivity.getLogger(this.activity).logIfEnabled("share ok...");
        } else {
            SocialCommentActivity.getLogger(this.activity).logIfEnabled("share failed...");
        }
    }
}
