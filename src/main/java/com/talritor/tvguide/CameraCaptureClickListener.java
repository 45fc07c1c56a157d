/*
 * Starts the camera from the avatar upload dialog, with the photo written to the avatar file URI
 * supplied by the user detail screen, and closes the dialog whether or not the camera was started.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 描述: 相机拍照监听器  <br/>
 */
public final class CameraCaptureClickListener implements View.OnClickListener {
    /**
     * 用户信息详情界面
     */
    private UserInfoDetailActivity activity;
    /**
     * 用户信息详情界面头像修点击弹出的对话框
     */
    private Dialog dialog;

    /**
     * 构造方法
     */
    public CameraCaptureClickListener(UserInfoDetailActivity userInfoDetailActivity, Dialog uploadDialog) {
        activity = userInfoDetailActivity;
        dialog = uploadDialog;
    }

    @Override
    public void onClick(View v) {
        // Without mounted external storage the photo has no place to go, so only a toast is shown
        // and no camera activity starts.
        if (UserInfoDetailActivity.isSdCardMounted(activity)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 拍照结果保存到头像文件
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, UserInfoDetailActivity.getAvatarFileUri(activity));
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            // The screen receives the capture outcome in its activity result under request code
            // 4102.
            activity.startActivityForResult(cameraIntent, 4102);
        } else {
            Toast.makeText(v.getContext(), R.string.avatar_upload_no_sdcard, Toast.LENGTH_LONG).show();
        }
        // Runs after both branches, so the dialog closes on success and on the storage message
        // alike.
        dialog.dismiss();
    }
}
