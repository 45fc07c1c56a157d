/*
 * Opens a preview of the user detail screen's current avatar bitmap on click, and does nothing
 * while no bitmap is loaded.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 *
 * 描述: 点击用户头像监听器  <br/>
 */
public final class AvatarUploadClickListener implements View.OnClickListener {
    /**
     * 用户信息详情界面
     */
    private UserInfoDetailActivity activity;

    /**
     * AvatarUploadClickListener 构造函数
     */
    public AvatarUploadClickListener(UserInfoDetailActivity userInfoDetailActivity) {
        activity = userInfoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // avatarBitmap is filled by IconDownloadCallback or by UserInfoHandler after an upload;
        // until then it is null and there is nothing to preview.
        if (activity.avatarBitmap != null) {
            UserInfoDetailActivity.showAvatarPreview(activity, activity.avatarBitmap);
        }
    }
}
