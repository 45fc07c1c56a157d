/*
 * Starts unbinding the Sina Weibo account. It reads the stored "sina_user_id", builds the unbind
 * URL with AuthChallenge together with the screen's user id, and sets the screen's Sina unbinding
 * flag. It then sends the request through the screen's request service under action
 * "ACTION_UNBIND_WEIBO" and posts 101, which UserInfoHandler turns into a progress dialog.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 
 * 描述: 点击解绑新浪微博监听器  <br/>
 */
public final class SinaUnbindClickListener implements View.OnClickListener {

    /**
     * 用户信息界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public SinaUnbindClickListener(UserInfoDetailActivity userInfoDetailActivity) {
        this.activity = userInfoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        final String sinaUserId = AccountPrefs.getAccountValue(UserInfoDetailActivity.getContext(activity),
                "sina_user_id");
        String url = AuthChallenge.buildUnbindWeiboUrl(UserInfoDetailActivity.getContext(activity), "sina",
                sinaUserId, activity.userId);
        // The flag is set before the request is sent, so it is already in place whenever the
        // result comes back.
        UserInfoDetailActivity.setSinaUnbinding(activity, true);
        UserInfoDetailActivity.getRequestService(activity).requestCommon(url, "ACTION_UNBIND_WEIBO");
        UserInfoDetailActivity.getHandler(activity).sendEmptyMessage(101);
    }
}
