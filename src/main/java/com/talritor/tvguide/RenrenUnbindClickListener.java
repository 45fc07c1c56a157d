/*
 * Starts unbinding the Renren account. It reads the stored "renren_user_id", builds the unbind URL
 * with AuthChallenge together with the screen's user id, and marks the unbind as accepted on the
 * screen. It then sends the request through the screen's download service under action
 * "ACTION_UNBIND_WEIBO" and posts 101, which UserInfoHandler turns into a progress dialog.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 
 * 描述: 定义点击人人绑定解绑监听器  <br/>
 */
public final class RenrenUnbindClickListener implements View.OnClickListener {

    /**
     * 用户信息设置界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public RenrenUnbindClickListener(UserInfoDetailActivity userInfoDetailActivity) {
        this.activity = userInfoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        final String renrenUserId = AccountPrefs.getAccountValue(UserInfoDetailActivity.getContext(activity),
                "renren_user_id");
        String url = AuthChallenge.buildUnbindWeiboUrl(UserInfoDetailActivity.getContext(activity), "renren",
                renrenUserId, activity.userId);
        // The flag is set before the request is sent, so it is already in place whenever the
        // result comes back.
        UserInfoDetailActivity.acceptUnbind(activity, true);
        UserInfoDetailActivity.getDownloadService(activity).requestCommon(url, "ACTION_UNBIND_WEIBO");
        UserInfoDetailActivity.getHandler(activity).sendEmptyMessage(101);
    }
}
