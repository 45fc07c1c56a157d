/*
 * Forwards a click on the verification screen's submit control to the activity's static
 * submitVerify, passing the activity it was built with. The listener holds no other state.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialFriendsAddVerifyActivity;

public final class AddVerifySubmitClickListener implements View.OnClickListener {

    private SocialFriendsAddVerifyActivity activity;

    public AddVerifySubmitClickListener(SocialFriendsAddVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SocialFriendsAddVerifyActivity.submitVerify(this.activity);
    }
}
