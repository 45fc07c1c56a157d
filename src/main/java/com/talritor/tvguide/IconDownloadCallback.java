/*
 * Handles the result of downloading the user's avatar for the user detail screen. On success it
 * stores the saved file path under "user_icon_path" joined with the user id, decodes the file into
 * the screen's avatarBitmap, and posts 106 or 107 to the screen's handler, which UserInfoHandler
 * maps to showing that bitmap or a default avatar. A nonzero err_code leaves everything unchanged.
 */
package com.talritor.tvguide;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 
 * 描述: 获取用户头像回调类  <br/>
 */
public final class IconDownloadCallback extends RequestServiceCallbackStub {
    /**
     * 用户信息界面
     */
    private UserInfoDetailActivity activity;

    public IconDownloadCallback(UserInfoDetailActivity userInfoDetailActivity) {
        activity = userInfoDetailActivity;
    }


    @Override
    public void onResult(final Bundle resultData) {
        // A bundle without err_code reads as 0 and is treated as success.
        final int errCode = resultData.getInt("err_code", 0);
        if (errCode == 0) {
            final String localPath = Uri.parse(resultData.getString("save_uri")).getPath();
            // save
            AppStorage.saveTvGuideString(UserInfoDetailActivity.getContext(activity), "user_icon_path" + activity.userId, localPath);
            // show
            try {
                // If decoding throws OutOfMemoryError the assignment never happens, so
                // avatarBitmap keeps its earlier value and the check below uses that; a file that
                // fails to decode yields null and leads to 107.
                activity.avatarBitmap = BitmapFactory.decodeFile(localPath);
            } catch (OutOfMemoryError e) {
                Log.d("", "downloadCallback decodeFile error:" + e.getMessage());
            }
            if (activity.avatarBitmap != null) {
                UserInfoDetailActivity.getHandler(activity).sendEmptyMessage(106);
            } else {
                UserInfoDetailActivity.getHandler(activity).sendEmptyMessage(107);
            }
        }
    }
}
