package com.talritor.tvguide;

import android.content.Context;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

import com.talritor.tvguide.share.sinaweibo.AsyncWeiboRunner;
import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.WeiboException;
import com.talritor.tvguide.share.sinaweibo.WeiboParameters;

import java.io.File;
import java.io.IOException;

/**
 * Posts a comment with the program icon through the Sina Weibo upload endpoint (the text alone
 * through update when no icon comes), using the saved access token.
 */
public final class ShareToSinaTask implements Runnable {
    private String comment;
    private SocialCommentActivity activity;

    public ShareToSinaTask(SocialCommentActivity socialCommentActivity, String comment) {
        this.activity = socialCommentActivity;
        this.comment = comment;
    }

    @Override
    public final void run() {
        String token = AccountPrefs.getAccountValue(this.activity, "sina_access_token");
        SocialCommentActivity.setFriendSelector(this.activity, new ApiClientInitializer(token, "YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET"));
        String strIconPath = AppStorage.getProgramGuideIconPath(SocialCommentActivity.getProgramIconId(this.activity));
        // Builds the status as prefix + "#name#:" + comment + suffix. For example, program "News"
        // with comment "good" gives prefix#News#:goodsuffix.
        String strComments = this.activity.getResources().getString(R.string.weibo_prefix) + ("#" + SocialCommentActivity.getProgramName(this.activity) + "#:") + this.comment + this.activity.getResources().getString(R.string.weibo_suffix);
        SocialCommentActivity.getLogger(this.activity).logIfEnabled("programIconId: " + SocialCommentActivity.getProgramIconId(this.activity) + ",iconPath:" + strIconPath + "\nstrComments, " + strComments);
        // With no icon file while its download is under way, no request is sent. The activity is
        // marked as sending and UI message 105 is posted. With no download, the text goes alone.
        boolean withIcon = new File(strIconPath).exists();
        if (withIcon || SocialCommentActivity.getDownloadTaskId(this.activity) < 0) {
            try {
                ApiClientInitializer client = SocialCommentActivity.getFriendSelector(this.activity);
                Context context = SocialCommentActivity.getContext(this.activity);
                String annotation = SocialCommentActivity.getAnnotation(this.activity);
                final SocialCommentActivity listener = this.activity;
                WeiboParameters params = new WeiboParameters();
                Weibo api = client.api;
                params.add("source", Weibo.getAppKey());
                if (withIcon) {
                    params.add("pic", strIconPath);
                }
                params.add("status", strComments);
                // The annotations parameter is sent only when non-empty.
                if (annotation != null && annotation.length() > 0) {
                    params.add("annotations", annotation);
                }
                String url = Weibo.SERVER + (withIcon ? "statuses/upload.json" : "statuses/update.json");
                // The SDK runner reports to its own listener type; the screen's ShareCallback
                // gets the outcome.
                new AsyncWeiboRunner(client.api).request(context, url, params, "POST", new AsyncWeiboRunner.RequestListener() {
                    public void onComplete(String response) {
                        listener.notifyIfBackground();
                    }

                    public void onIOException(IOException e) {
                        listener.onError(new WeiboException(e));
                    }

                    public void onError(WeiboException e) {
                        listener.onError(e);
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            SocialCommentActivity.setSending(this.activity, true);
            SocialCommentActivity.getUiHandler(this.activity).sendEmptyMessage(105);
        }
    }
}
