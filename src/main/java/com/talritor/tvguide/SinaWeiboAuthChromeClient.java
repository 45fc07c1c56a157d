/*
 * WebView chrome client that turns page-load progress into message codes for the authorize
 * activity's handler.
 */
package com.talritor.tvguide;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;

public final class SinaWeiboAuthChromeClient extends WebChromeClient {

  private SinaWeiboAuthorizeActivity activity;

  public SinaWeiboAuthChromeClient(SinaWeiboAuthorizeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    // Progress below 90 sends 101 and progress of 90 or more sends 102; for example 45 sends 101
    // and 90 sends 102, so the handler shows or hides the content view.
    if (newProgress < 90)
      SinaWeiboAuthorizeActivity.getHandler(this.activity).sendEmptyMessage(101);
    else
      SinaWeiboAuthorizeActivity.getHandler(this.activity).sendEmptyMessage(102);
  }
}
