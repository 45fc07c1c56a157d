/*
 * Publishes the comment as a Renren feed from a background thread, using the stored Renren access
 * token and the program icon id. The text uses the same bracket, hashed program name and suffix as
 * the QQ share. The result string is only logged.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.share.RenRenShareUtils;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class RenrenShareRunnable implements Runnable {
    private SocialCommentActivity activity;
    private String content;

    public RenrenShareRunnable(SocialCommentActivity context, String comment) {
        activity = context;
        content = comment;
    }

    @Override
    public final void run() {
        String comment = activity.getResources().getString(R.string.weibo_square_left_parenthesis) + "#" + SocialCommentActivity.getProgramName(activity) + "#:" + content + activity.getResources().getString(R.string.weibo_suffix);
        String accessToken = AccountPrefs.getAccountValue(SocialCommentActivity.getContext(activity), "renren_access_token");
        String picId = SocialCommentActivity.getProgramIconId(activity);
        // Nothing checks this result, so a failure shows up only in the debug log.
        String result = RenRenShareUtils.publishFeed("ExampleApp", comment, "http://portal.example", accessToken, picId);
        SocialCommentActivity.getLogger(activity).logDebug("REN REN  result: " + result);
    }
}
