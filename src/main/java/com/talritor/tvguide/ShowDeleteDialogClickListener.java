/*
 * On click, shows the dialog that the friend-info activity's static createDeleteDialog returns for
 * that activity. The listener keeps no other state.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialFriendsInfoActivity;

public final class ShowDeleteDialogClickListener implements View.OnClickListener {

    private SocialFriendsInfoActivity activity;

    public ShowDeleteDialogClickListener(SocialFriendsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SocialFriendsInfoActivity.createDeleteDialog(this.activity).show();
    }
}
