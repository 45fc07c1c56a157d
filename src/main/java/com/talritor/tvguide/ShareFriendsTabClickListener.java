/*
 * Moves the picture share screen to its friend-picking step when a list item is clicked: hides the
 * content scroll, adds the friends fragment to the root container, retitles the screen and sets
 * the step to 1.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.social.SocialPicShareActivity;
import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

public final class ShareFriendsTabClickListener implements AdapterView.OnItemClickListener {
    private SocialPicShareActivity activity;

    public ShareFriendsTabClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The fragment is created once and reused on later clicks.
        if (SocialPicShareActivity.getFriendsFragment(this.activity) == null) {
            SocialPicShareActivity.setFriendsFragment(this.activity, new SocialFriendsFragment());
        }
        SocialPicShareActivity.getContentScroll(this.activity).setVisibility(View.GONE);
        this.activity.getSupportFragmentManager().beginTransaction().add(R.id.root, SocialPicShareActivity.getFriendsFragment(this.activity)).commit();
        SocialPicShareActivity.getTopTitle(this.activity).setText((int) R.string.send_label);
        SocialPicShareActivity.getActionText(this.activity).setText((int) R.string.share_post);
        // Step 1 makes the next SharePostClickListener click return the screen to step 0.
        SocialPicShareActivity.setCurrentStep(this.activity, 1);
    }
}
