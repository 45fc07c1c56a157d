/*
 * Reads the comment text from the input, trims it and URL-encodes it, posts message 101 to the UI
 * handler, then submits the text with the activity's rating through sendComment.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class SubmitCommentRunnable implements Runnable {

    private SocialCommentActivity activity;

    public SubmitCommentRunnable(SocialCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String comment = SocialCommentActivity.getCommentInput(activity).getText().toString().trim();
        String urlencode = TvGuideUtils.urlEncode(comment);
        SocialCommentActivity.getUiHandler(activity).sendEmptyMessage(101);
        SocialCommentActivity.sendComment(activity, urlencode, activity.rating);
    }
}
