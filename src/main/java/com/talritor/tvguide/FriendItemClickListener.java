package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talritor.tvguide.social.SocialFriendsInfoActivity;
import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

/**
 * friends list item click listener
 * enter friend information page
 *
 */
public final class FriendItemClickListener implements AdapterView.OnItemClickListener {

    private SocialFriendsFragment fragment = null;

    public FriendItemClickListener(SocialFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        TextView nameText = (TextView) v.findViewById(R.id.social_friends_list_item_nickname);
        // The BuddyEntry comes from the tag on the row's name view, so the row binder must set it
        // there. Rows with no tag are ignored.
        BuddyEntry buddy = (BuddyEntry) nameText.getTag();

        if (buddy != null) {
            Intent intent = new Intent(fragment.getActivity(),
                    SocialFriendsInfoActivity.class);
            intent.putExtra("extra_buddyinfo", buddy.getBuddy());
            // Request code 402 marks the friend-info page in the activity's result handling.
            fragment.getActivity().startActivityForResult(
                    intent,
                    402);
        }

    }
}
