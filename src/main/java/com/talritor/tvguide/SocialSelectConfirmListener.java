/*
 * Confirm button of the second list page. It logs the second menu's read flags, returns that menu
 * object to the caller as an extra with RESULT_OK, and closes the page.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.talritor.tvguide.social.SocialSecondListPageActivity;

public final class SocialSelectConfirmListener implements View.OnClickListener {
    private SocialSecondListPageActivity activity;

    public SocialSelectConfirmListener(SocialSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // The menu object travels under extra_submenu, the same key openSecondList uses to pass a
        // PageInfo in.
        intent.putExtra("extra_submenu", activity.secondMenu);
        Log.i("newNotice", "newNotice isCircleSelect1: "
                + activity.secondMenu.isFriendsCircleRead() + " mySelfItemSelect: "
                + activity.secondMenu.isMyselfRead());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
