/*
 * Runs UI work for the user detail screen on the thread it was created on, with each message's
 * what code selecting the action; the codes are posted by the listeners and callbacks around the
 * screen. 100 reloads user info, 101 and 102 show and hide progress, 103 to 105 drive the avatar
 * upload, 106 shows a downloaded avatar and 107 shows the default one. The upload steps share the
 * screen's uploadBitmap and avatarBitmap: 103 stores the bitmap to upload, and 104 copies it into
 * avatarBitmap once IconUploadCallback reports success.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * 描述: 用户信息界面的线程处理器  <br/>
 */
public final class UserInfoHandler extends Handler {
    /**
     * 用户信息详情界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 构造函数
     */
    public UserInfoHandler(UserInfoDetailActivity userInfoDetailActivity) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be created on a thread that has one.
        super();
        activity = userInfoDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // 刷新绑定
                UserInfoDetailActivity.loadUserInfo(activity);
                break;
            case 101:
                UserInfoDetailActivity.showProgressDialog(activity, true);
                break;
            case 102:
                UserInfoDetailActivity.showProgressDialog(activity, false);
                break;
            case 103:
                // msg.obj must be a Bitmap or null; null skips the upload and just closes the
                // upload dialog if there is one.
                activity.uploadBitmap = (Bitmap) msg.obj;
                // 上传
                if (activity.uploadBitmap != null) {
                    UserInfoDetailActivity.uploadAvatar(activity, activity.uploadBitmap);
                } else {
                    if (activity.uploadDialog != null) {
                        activity.uploadDialog.dismiss();
                    }
                }
                break;
            case 104:
                try {
                    // 客户端本地更新
                    if (activity.uploadBitmap != null) {
                        activity.avatarBitmap = activity.uploadBitmap;
                        Toast.makeText(UserInfoDetailActivity.getContext(activity), R.string.avatar_upload_success, Toast.LENGTH_LONG).show();

                        // 保存portraitId
                        AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "portrait_id", UserInfoDetailActivity.getPortraitId());
                        UserInfoDetailActivity.getAvatarView(activity).setImageBitmap(activity.avatarBitmap);
                        // The view and portrait id are updated before this save, so an IOException
                        // here is only logged and the new avatar still shows.
                        UserInfoDetailActivity.saveAvatarLocally(activity, activity.avatarBitmap);
                    }
                } catch (IOException e) {
                    Log.e("", "save user icon error:" + e.getMessage());
                }
                break;
            case 105:
                Toast.makeText(UserInfoDetailActivity.getContext(activity), R.string.avatar_upload_failure, Toast.LENGTH_LONG).show();
                break;
            case 106:
                // A null avatar leaves the current image in place.
                if (activity.avatarBitmap != null) {
                    UserInfoDetailActivity.getAvatarView(activity).setImageBitmap(activity.avatarBitmap);
                }
                break;
            case 107:
                // The default avatar is held softly, so memory pressure can reclaim it; it is then
                // decoded again.
                if (activity.avatarRef == null || activity.avatarRef.get() == null) {
                    activity.avatarRef = new SoftReference(ImageUtil
                            .loadRoundedBitmap(UserInfoDetailActivity.getContext(activity), R.drawable.avatar_default, 0.0F));
                }
                UserInfoDetailActivity.getAvatarView(activity).setImageBitmap((Bitmap) activity.avatarRef.get());
                break;
            default:
                break;
        }
    }
}
