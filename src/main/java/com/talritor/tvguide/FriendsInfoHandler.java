/*
 * Turns message codes into UI work for the friend-info activity on the handler's looper thread.
 * Code 1 starts trackRequest with the current buddy info's user id, and 2 refreshes the views.
 * Codes 3 and 4 hide and show the container, while 5 and 6 report a delete result, with 5 also
 * closing the screen. BuddyDeleteTask sends 3 followed by 5 or 6.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.social.SocialFriendsInfoActivity;

import java.text.ParseException;

public final class FriendsInfoHandler extends Handler {
    private SocialFriendsInfoActivity activity;

    public FriendsInfoHandler(SocialFriendsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SocialFriendsInfoActivity.trackRequest(this.activity, SocialFriendsInfoActivity.getBuddyInfo(this.activity).userId);

                break;
            case 2:
                try {
                    SocialFriendsInfoActivity.updateViews(this.activity);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                SocialFriendsInfoActivity.getContainer(this.activity).setVisibility(View.GONE);

                break;
            case 5:
                Toast.makeText(this.activity, "删除成功", Toast.LENGTH_LONG).show();

                this.activity.finish();

                break;
            case 6:
                Toast.makeText(this.activity, "删除失败", Toast.LENGTH_LONG).show();

                break;

            case 4:
                SocialFriendsInfoActivity.getContainer(this.activity).setVisibility(View.VISIBLE);

                break;
        }
    }
}
