/*
 * Opens SocialFriendsAddVerifyActivity for the BuddyInfo stored as the clicked view's tag, passing
 * its userId as the "buddy_id" extra; a view with no tag or another kind of tag is ignored.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.social.SocialFriendsAddVerifyActivity;
import com.obbetia.sepg.api.model.social.BuddyInfo;

final class BuddyAddClickListener implements View.OnClickListener {
	BuddyAddClickListener(SocialBaseAdapter adapter) {
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getTag() == null) return;
		if (!(v.getTag() instanceof BuddyInfo)) return;
		
		BuddyInfo info = (BuddyInfo) v.getTag();
		Intent intent = new Intent(SocialBaseAdapter.activity, SocialFriendsAddVerifyActivity.class);
		intent.putExtra("buddy_id", info.userId);
		SocialBaseAdapter.activity.startActivity(intent);
	}
}
