/*
 * Reacts to the Tencent share switch on the comment screen. Turning it on with the account's
 * "bind_qq_weibo" value equal to "1", in any case, marks QQ as bound and refreshes the switches.
 * Otherwise it opens WeiBoAuthorizeActivity for "tencent" with request code 1001 and
 * view_from_register 3. Turning it off marks QQ unbound and refreshes.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.util.Log;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.talritor.tvguide.setting.user.activity.WeiBoAuthorizeActivity;

public final class QqSwitchListener implements SwitchListener {
    private SocialCommentActivity activity;

    public QqSwitchListener(SocialCommentActivity socialCommentActivity) {
        this.activity = socialCommentActivity;
    }

    @Override
    public final void onSwitchChanged(boolean checked) {
        boolean bound = true;
        if (checked) {
            String bindResult = AccountPrefs.getAccountValue(SocialCommentActivity.getContext(this.activity), "bind_qq_weibo");
            // A missing, empty or other value counts as not bound; for example "0" or "true" both
            // open the authorise screen.
            if (bindResult == null || bindResult.length() <= 0 || !bindResult.equalsIgnoreCase("1")) {
                bound = false;
            }
            if (bound) {
                SocialCommentActivity.setQqBound(this.activity, true);
                SocialCommentActivity.invokeUpdateSwitchStates(this.activity);
            } else {
                Intent intent = new Intent();
                intent.setClass(SocialCommentActivity.getContext(this.activity), WeiBoAuthorizeActivity.class);
                intent.putExtra("weiboUserId", "tencent");
                SocialCommentActivity.setShareType(this.activity, "tencent");
                intent.putExtra("view_from_register", 3);
                this.activity.startActivityForResult(intent, 1001);
            }
            Log.i("weibo", "weibo userId qq : " + bindResult);
            return;
        }
        SocialCommentActivity.setQqBound(this.activity, false);
        SocialCommentActivity.invokeUpdateSwitchStates(this.activity);
    }
}
