/*
 * WebView client for the Weibo authorize page. On each page start it watches for the activity's
 * redirect URL and hands that URL to the activity instead of letting the page load. The other
 * overrides only delegate to the WebViewClient defaults.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;

public final class SinaWeiboAuthWebViewClient extends WebViewClient {

  private SinaWeiboAuthorizeActivity activity;

  public SinaWeiboAuthWebViewClient(SinaWeiboAuthorizeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    return super.shouldOverrideUrlLoading(view, url);
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Every page start creates the cookie sync manager and then clears all stored cookies, before
    // any URL check is made.
    CookieSyncManager.createInstance(SinaWeiboAuthorizeActivity.getContext(this.activity));
    CookieManager.getInstance().removeAllCookie();

    // A prefix match on the redirect URL means authorization has answered, so loading is stopped
    // and the full URL, query included, goes to handleAuthResult; any other URL takes the default
    // path.
    if (url.startsWith(SinaWeiboAuthorizeActivity.getWeiboAuth(this.activity).getRedirectUrl())) {
      view.stopLoading();
      SinaWeiboAuthorizeActivity.handleAuthResult(this.activity, view, url);
    } else {
      super.onPageStarted(view, url, favicon);
    }
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
  }
}
