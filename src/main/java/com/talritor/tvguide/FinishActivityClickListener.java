/*
 * Finishes the add-friend activity given at construction on any click. Nothing else happens, so
 * the user goes back to the screen underneath.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialFriendsAddActivity;

public final class FinishActivityClickListener implements View.OnClickListener {

    private SocialFriendsAddActivity activity;

    public FinishActivityClickListener(SocialFriendsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        this.activity.finish();
    }
}
