/*
 * Sends a friend request off the UI thread and reports the outcome to the verification activity's
 * handler. It logs in through TVGuideManager, which must already be initialised, and calls
 * buddyAdd with the activity's buddy id and the friend id. It always posts 2 first to hide the
 * layout, then 3 when a response with status 200 comes back, or 4 for a missing or any other
 * response.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialFriendsAddVerifyActivity;
import com.obbetia.sepg.api.response.BaseResponse;

public final class BuddyAddTask implements Runnable {
    private SocialFriendsAddVerifyActivity activity;
    private String friendId;

    public BuddyAddTask(SocialFriendsAddVerifyActivity activity, String friendId) {
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    public final void run() {
        BaseResponse buddydResp = TVGuideManager.getInstance().loginAndGetApi().buddyAdd(SocialFriendsAddVerifyActivity.getBuddyId(this.activity), this.friendId);

        if ((buddydResp != null) && (buddydResp.statusCode == 200)) {
            SocialFriendsAddVerifyActivity.getHandler(this.activity).sendEmptyMessage(2);

            SocialFriendsAddVerifyActivity.getHandler(this.activity).sendEmptyMessage(3);
        } else {
            SocialFriendsAddVerifyActivity.getHandler(this.activity).sendEmptyMessage(2);

            SocialFriendsAddVerifyActivity.getHandler(this.activity).sendEmptyMessage(4);
        }
    }
}
