/*
 * Handles a tap that switches the comment screen into friend-picking mode: it makes sure a friends
 * fragment is attached in the friend layout, hides the toolbar, shows the bottom bar with a
 * selection tip, and sets send mode 1 so that the next RecommendRunnable reads the picked friends
 * instead of sending.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

public final class FriendsTabClickListener implements View.OnClickListener {
    private SocialCommentActivity activity;
    public FriendsTabClickListener(SocialCommentActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View view) {
        // A new picker is added on the first tap and again after RecommendResultRunnable removed it.
        if (SocialCommentActivity.getFriendsFragment(activity) == null || !SocialCommentActivity.getFriendsFragment(activity).isAdded()) {
            SocialCommentActivity.setFriendsFragment(activity, new SocialFriendsFragment());
            activity.getSupportFragmentManager().beginTransaction().add(R.id.friend_layout, SocialCommentActivity.getFriendsFragment(activity)).commit();
        }
        SocialCommentActivity.getToolbarLayout(activity).setVisibility(View.GONE);
        SocialCommentActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
        SocialCommentActivity.getTipView(activity).setText(R.string.select_friend_to_recommend_tip);
        // Mode 1 is the flag that RecommendRunnable checks and then resets to 0.
        SocialCommentActivity.setSendMode(activity, 1);
    }
}
