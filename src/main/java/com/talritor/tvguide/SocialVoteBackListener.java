/*
 * Back button of the vote detail screen; a click only closes the activity.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialVoteDetailActivity;

public final class SocialVoteBackListener implements View.OnClickListener {
    private SocialVoteDetailActivity activity;

    public SocialVoteBackListener(SocialVoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
