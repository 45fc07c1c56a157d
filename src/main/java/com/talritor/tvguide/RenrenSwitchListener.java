/*
 * Reacts to the Renren share switch on the comment screen. Turning it on with the account's
 * "bind_renren_weibo" value equal to "1", in any case, marks Renren as bound and refreshes the
 * switches. Otherwise it opens WeiBoAuthorizeActivity for "renren" with request code 1001 and
 * view_from_register 3. Turning it off marks Renren unbound and refreshes.
 */
package com.talritor.tvguide;

import android.content.Intent;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

public final class RenrenSwitchListener implements SwitchListener {
    private SocialCommentActivity activity;

    public RenrenSwitchListener(SocialCommentActivity socialCommentActivity) {
        this.activity = socialCommentActivity;
    }

    @Override
    public final void onSwitchChanged(boolean checked) {
        boolean bound = true;
        if (checked) {
            String bindResult = AccountPrefs.getAccountValue(SocialCommentActivity.getContext(this.activity), "bind_renren_weibo");
            // A missing, empty or other value counts as not bound; for example "0" or "yes" both
            // open the authorise screen.
            if (bindResult == null || bindResult.length() <= 0 || !bindResult.equalsIgnoreCase("1")) {
                bound = false;
            }
            if (bound) {
                SocialCommentActivity.setRenrenBound(this.activity, true);
                SocialCommentActivity.invokeUpdateSwitchStates(this.activity);
            } else {
                Intent intent = new Intent();
                intent.setClass(SocialCommentActivity.getContext(this.activity), WeiBoAuthorizeActivity.class);
                intent.putExtra("weiboUserId", "renren");
                SocialCommentActivity.setShareType(this.activity, "renren");
                intent.putExtra("view_from_register", 3);
                this.activity.startActivityForResult(intent, 1001);
            }
        } else {
            SocialCommentActivity.setRenrenBound(this.activity, false);
            SocialCommentActivity.invokeUpdateSwitchStates(this.activity);
        }
    }
}
