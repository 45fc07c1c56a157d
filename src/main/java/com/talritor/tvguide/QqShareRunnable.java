/*
 * Posts the comment to a QQ weibo account from a background thread, using the access token and
 * user id kept in account preferences. The text is built as a bracket prefix, the program name
 * between hash marks, the comment, and a suffix. A tweet with the program icon is posted when the
 * icon file exists on disk. Otherwise a plain tweet is posted only when no download task is
 * pending.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class QqShareRunnable implements Runnable {
    private SocialCommentActivity activity;
    private String content;

    public QqShareRunnable(SocialCommentActivity context, String comment) {
        activity = context;
        content = comment;
    }
    @Override
    public final void run() {
        String accessToken = AccountPrefs.getAccountValue(SocialCommentActivity.getContext(activity),
                "qq_access_token");
        String openId = AccountPrefs.getAccountValue(SocialCommentActivity.getContext(activity),
                "qq_user_id");
        QqWeiboClient qqWeiboClient = new QqWeiboClient();
        String comment = activity.getResources().getString(R.string.weibo_square_left_parenthesis) + "#" + SocialCommentActivity.getProgramName(activity) + "#:" + content + activity.getResources().getString(R.string.weibo_suffix);
        String iconId = SocialCommentActivity.getProgramIconId(activity);
        if (iconId == null || 1 > iconId.length()) {
            SocialCommentActivity.getLogger(activity).logDebug("It is null !");
        }
        String iconPath = AppStorage.getProgramGuideIconPath(iconId);
        String iconName = "program_guide_" + iconId + ".png";
        SocialCommentActivity.getLogger(activity).logDebug("*********fileName**********: " + iconName);
        String result = "";
        if (FileUtils.exists(iconPath)) {
            SocialCommentActivity.getLogger(activity).logDebug("The iconPath is ok!");
            result = qqWeiboClient.addTweetWithPic(accessToken, openId, "json", comment, "127.0.0.1", "", "", iconPath, iconName);
        } else if (SocialCommentActivity.getDownloadTaskId(activity) < 0) {
            result = qqWeiboClient.addTweet(accessToken, openId, "json", comment, "127.0.0.1", "", "");
        } else if (!SocialCommentActivity.isSinaBound(activity)) {
            SocialCommentActivity.setSending(activity, true);
            SocialCommentActivity.getUiHandler(activity).sendEmptyMessage(105);
        }
        SocialCommentActivity.getLogger(activity).logDebug("result: " + result);
    }
}
