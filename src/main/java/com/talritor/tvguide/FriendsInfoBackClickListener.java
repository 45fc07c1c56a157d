/*
 * Closes the friend-info activity on click by calling finish on the instance passed to the
 * constructor. No other work is done.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialFriendsInfoActivity;

public final class FriendsInfoBackClickListener implements View.OnClickListener {
    private SocialFriendsInfoActivity activity;

    public FriendsInfoBackClickListener(SocialFriendsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
