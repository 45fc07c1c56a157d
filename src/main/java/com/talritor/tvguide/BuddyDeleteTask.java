/*
 * Deletes the friend shown on the friend-info screen from a worker thread and reports through that
 * screen's handler. When the buddy detail or its user id is null or empty, nothing is sent and no
 * message is posted. Otherwise it logs in, calls buddyDelete and posts 3 to hide the container. It
 * then posts 5 on a 200 response, or 6 when the response is missing or has any other status.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialFriendsInfoActivity;
import com.obbetia.sepg.api.response.BaseResponse;

public final class BuddyDeleteTask implements Runnable {
    private SocialFriendsInfoActivity activity;

    public BuddyDeleteTask(SocialFriendsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if ((SocialFriendsInfoActivity.getBuddyDetail(this.activity) == null) || (SocialFriendsInfoActivity.getBuddyDetail(this.activity).userId == null) || (SocialFriendsInfoActivity.getBuddyDetail(this.activity).userId.length() <= 0)) {
            return;
        }

        BaseResponse buddydResp = TVGuideManager.getInstance().loginAndGetApi().buddyDelete(SocialFriendsInfoActivity.getBuddyDetail(this.activity).userId);

        if ((buddydResp != null) && (buddydResp.statusCode == 200)) {
            SocialFriendsInfoActivity.getHandler(this.activity).sendEmptyMessage(3);

            SocialFriendsInfoActivity.getHandler(this.activity).sendEmptyMessage(5);
        } else {
            SocialFriendsInfoActivity.getHandler(this.activity).sendEmptyMessage(3);

            SocialFriendsInfoActivity.getHandler(this.activity).sendEmptyMessage(6);
        }
    }
}
