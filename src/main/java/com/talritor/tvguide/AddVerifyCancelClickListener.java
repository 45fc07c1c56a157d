/*
 * Closes the add-friend verification screen when its cancel control is clicked. It does this by
 * finishing the activity passed in at construction.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialFriendsAddVerifyActivity;

public final class AddVerifyCancelClickListener implements View.OnClickListener {

    private SocialFriendsAddVerifyActivity activity;

    public AddVerifyCancelClickListener(SocialFriendsAddVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
