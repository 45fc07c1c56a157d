/*
 * Reacts to the Sina share switch on the comment screen. Turning it on with the account's
 * "bind_sina_weibo" value equal to "1", in any case, marks Sina as bound and refreshes the
 * switches. Otherwise it opens SinaWeiboAuthorizeActivity for "sina" with request code 1001 and
 * view_from_register 3. Turning it off marks Sina unbound and refreshes.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.util.Log;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class SinaSwitchListener implements SwitchListener {
    private SocialCommentActivity activity;

    public SinaSwitchListener(SocialCommentActivity socialCommentActivity) {
        this.activity = socialCommentActivity;
    }

    @Override
    public final void onSwitchChanged(boolean checked) {
        boolean bound = true;
        if (checked) {
            String bindResult = AccountPrefs.getAccountValue(SocialCommentActivity.getContext(this.activity), "bind_sina_weibo");
            // A missing, empty or other value counts as not bound; for example "0" or "true" both
            // open the Sina authorise screen.
            if (bindResult == null || bindResult.length() <= 0 || !bindResult.equalsIgnoreCase("1")) {
                bound = false;
            }
            if (bound) {
                SocialCommentActivity.setSinaBound(this.activity, true);
                SocialCommentActivity.invokeUpdateSwitchStates(this.activity);
            } else {
                Intent intent = new Intent();
                intent.setClass(SocialCommentActivity.getContext(this.activity), SinaWeiboAuthorizeActivity.class);
                intent.putExtra("weiboUserId", "sina");
                SocialCommentActivity.setShareType(this.activity, "sina");
                intent.putExtra("view_from_register", 3);
                this.activity.startActivityForResult(intent, 1001);
            }
            Log.i("weibo", "weibo userId sina : " + bindResult);
            return;
        }
        SocialCommentActivity.setSinaBound(this.activity, false);
        SocialCommentActivity.invokeUpdateSwitchStates(this.activity);
    }
}
