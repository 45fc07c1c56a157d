/*
 * Runnable that checks a stored Weibo access token. If the activity is not yet logged in, it reads
 * the token from account preferences and either finishes the activity when none is stored or
 * verifies the token and stores the outcome as the logged-in flag.
 */
package com.talritor.tvguide;

import android.app.Activity;
import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;
import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.WeiboException;

public final class SinaWeiboAuthTokenRunnable implements Runnable {

  private SinaWeiboAuthorizeActivity activity;

  public SinaWeiboAuthTokenRunnable(SinaWeiboAuthorizeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      if (!SinaWeiboAuthorizeActivity.isLoggedIn(this.activity)) {
        String accessToken = AccountPrefs.getAccountValue(SinaWeiboAuthorizeActivity.getContext(this.activity), "sina_access_token");

        // A null or zero-length token counts as absent, and the activity still finishes with
        // RESULT_OK.
        if ((accessToken == null) || (1 > accessToken.length())) {
          this.activity.setResult(Activity.RESULT_OK);
          this.activity.finish();
        } else {
          boolean verify = Weibo.verifyAccessToken(SinaWeiboAuthorizeActivity.getContext(this.activity), accessToken, "", "WEIBO_APP_KEY", this.activity.getResources().getString(2131427773));

          SinaWeiboAuthorizeActivity.setLoggedIn(this.activity, verify);
        }
      }
    } catch (WeiboException e) {
      // A WeiboException is only logged, so the logged-in flag keeps whatever value it had before.
      SinaWeiboAuthorizeActivity.getLogger(this.activity).logDebug("WeiboException e: " + e.toString());
    }
  }
}
