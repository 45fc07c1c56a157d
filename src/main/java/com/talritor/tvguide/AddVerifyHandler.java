/*
 * Turns message codes into UI changes on the looper thread it was created on. Code 1 shows and 2
 * hides the layout returned by getLayout. Code 3 shows a success toast and closes the screen, and
 * 4 shows a failure toast and leaves it open. Other codes are ignored. BuddyAddTask sends 2 first,
 * then 3 or 4.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.social.SocialFriendsAddVerifyActivity;

public final class AddVerifyHandler extends Handler {
    private SocialFriendsAddVerifyActivity activity;

    public AddVerifyHandler(SocialFriendsAddVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Toast.makeText(this.activity, "好友申请已发送", Toast.LENGTH_LONG).show();
                this.activity.finish();
                break;
            case 2:
                SocialFriendsAddVerifyActivity.getLayout(this.activity).setVisibility(View.GONE);
                break;
            case 4:
                Toast.makeText(this.activity, "申请发送失败", Toast.LENGTH_LONG).show();
                break;
            case 1:
                SocialFriendsAddVerifyActivity.getLayout(this.activity).setVisibility(View.VISIBLE);
                break;
        }
    }
}
