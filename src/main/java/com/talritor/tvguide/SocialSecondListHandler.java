/*
 * Message handler of the second list page. Only what == 2 is examined, and then only while the
 * friends page is the current menu. Every other code falls through without effect.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.social.SocialSecondListPageActivity;

public final class SocialSecondListHandler extends Handler {
    private SocialSecondListPageActivity activity;

    public SocialSecondListHandler(SocialSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String menuId = SocialSecondListPageActivity.getMenuId(activity);
                if ("social_my_friends".equals(menuId)) {
                    activity.menuItems.get(activity.selectedIndex);
                }
                break;
            default:
                break;
        }
    }
}
