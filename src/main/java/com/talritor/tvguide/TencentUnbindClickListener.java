/*
 * Starts unbinding the Tencent Weibo account. It reads the stored "qq_user_id", builds the unbind
 * URL with AuthChallenge together with the screen's user id, and sets the screen's Tencent
 * unbinding flag. It then sends the request through the screen's upload service under action
 * "ACTION_UNBIND_WEIBO" and posts 101, which UserInfoHandler turns into a progress dialog.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 
 * 描述: 点击解绑腾讯微博监听器  <br/>
 */
public final class TencentUnbindClickListener implements View.OnClickListener {

    /**
     * 用户信息界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public TencentUnbindClickListener(UserInfoDetailActivity userInfoDetailActivity) {
        activity = userInfoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        final String qqUserId = AccountPrefs.getAccountValue(UserInfoDetailActivity.getContext(activity),
                "qq_user_id");
        String url = AuthChallenge.buildUnbindWeiboUrl(UserInfoDetailActivity.getContext(activity), "tencent",
                qqUserId, activity.userId);
        // The flag is set before the request is sent, so it is already in place whenever the
        // result comes back.
        UserInfoDetailActivity.setTencentUnbinding(activity, true);
        UserInfoDetailActivity.getUploadService(activity).requestCommon(url, "ACTION_UNBIND_WEIBO");
        UserInfoDetailActivity.getHandler(activity).sendEmptyMessage(101);
    }
}
