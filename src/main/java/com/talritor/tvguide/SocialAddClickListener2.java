/*
 * Click handler for the add button of the second list page. The page's current menu id picks the
 * screen to open: the recommendation page opens the picture-share screen and the friends page
 * opens the add-friend screen. Any other menu id does nothing.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.social.SocialFriendsAddActivity;
import com.talritor.tvguide.social.SocialPicShareActivity;
import com.talritor.tvguide.social.SocialSecondListPageActivity;

public final class SocialAddClickListener2 implements View.OnClickListener {
    private SocialSecondListPageActivity activity;
    
    public SocialAddClickListener2(SocialSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ("social_my_recomm"
                .equals(SocialSecondListPageActivity.getMenuId(activity))) {
            Intent picIntent = new Intent(activity,
                    SocialPicShareActivity.class);
            // Only a click on the view with id iv_social_insert_save tags the intent with
            // pic_recommend. Other views start the same screen without that extra.
            if (v.getId() == R.id.iv_social_insert_save) {
                picIntent.putExtra("pic_intent", "pic_recommend");
            }
            activity.startActivity(picIntent);
        } else if ("social_my_friends"
                .equals(SocialSecondListPageActivity.getMenuId(activity))) {
            Intent addFriendintent = new Intent(activity,
                    SocialFriendsAddActivity.class);
            activity.startActivity(addFriendintent);
        }
    }
}
