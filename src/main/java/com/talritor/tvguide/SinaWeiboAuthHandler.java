/*
 * Message handler for the Weibo authorize activity. Senders such as the chrome client and the post
 * runnable drive it with integer codes, and each case calls back into static helpers on the
 * activity, which hold the shared state such as the logged-in flag.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;

public final class SinaWeiboAuthHandler extends Handler {

  private SinaWeiboAuthorizeActivity activity;

  public SinaWeiboAuthHandler(SinaWeiboAuthorizeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    // Codes 101 and 102 make the content view VISIBLE and INVISIBLE. Code 105 finishes
    // with RESULT_OK.
    case 100:
      // Code 100, sent by the post runnable, starts the Weibo authorization setup on the activity.
      SinaWeiboAuthorizeActivity.initWeiboAuth(this.activity);
      break;
    case 101:
      SinaWeiboAuthorizeActivity.getContentView(this.activity).setVisibility(View.VISIBLE);
      break;
    case 102:
      SinaWeiboAuthorizeActivity.getContentView(this.activity).setVisibility(View.INVISIBLE);
      break;
    case 103:
      SinaWeiboAuthorizeActivity.showRegisteringDialog(this.activity);
      break;
    case 104:
      // Code 104 branches on the activity's logged-in flag: when it is set, the flag is cleared
      // before the token thread starts; when it is not, the saved authorization is loaded instead.
      if (SinaWeiboAuthorizeActivity.isLoggedIn(this.activity))
      {
        SinaWeiboAuthorizeActivity.setLoggedIn(this.activity, false);
        SinaWeiboAuthorizeActivity.startTokenThread(this.activity);
      }
      else
      {
        SinaWeiboAuthorizeActivity.loadSavedAuth(this.activity);
      }
    case 105:
      this.activity.setResult(Activity.RESULT_OK);
      this.activity.finish();
    }
  }
}
