/*
 * Runnable that, when run, sends message code 100 to the authorize activity's handler, which
 * starts the Weibo authorization setup.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;

public final class SinaWeiboAuthPostRunnable implements Runnable {

  private SinaWeiboAuthorizeActivity activity;

  public SinaWeiboAuthPostRunnable(SinaWeiboAuthorizeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    SinaWeiboAuthorizeActivity.getHandler(activity).sendEmptyMessage(100);
  }
}
