/*
 * Reports the avatar upload result to the user detail screen's handler, posting 104 when
 * UserInfoDetailActivity.isDownloadFinished accepts the result bundle and 105 otherwise. In
 * UserInfoHandler, 104 adopts uploadBitmap as the avatar and 105 shows a failure toast. The upload
 * dialog, if any, is closed after either outcome.
 */
package com.talritor.tvguide;

import android.os.Bundle;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 
 * 描述: 上传用户头像回调类  <br/>
 */
public final class IconUploadCallback extends RequestServiceCallbackStub {
    /**
     * 用户信息详情界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public IconUploadCallback(UserInfoDetailActivity userInfoDetailActivity) {
        activity = userInfoDetailActivity;
    }

    @Override
    public void onResult(Bundle resultData) {
        if(UserInfoDetailActivity.isDownloadFinished(activity, resultData)) {
            // success
            UserInfoDetailActivity.getHandler(activity).sendEmptyMessage(104);
        } else {
            UserInfoDetailActivity.getHandler(activity).sendEmptyMessage(105);
        }

        // The dialog may be null, so it is checked before dismissing; dismissal follows the
        // message post on both paths.
        if (activity.uploadDialog != null) {
            activity.uploadDialog.dismiss();
        }
    }
}
