/*
 * Sends a GET to the URL from the request bundle, with LoginResponseHandler finishing the login.
 * Unlike AuthRequestTask, run() reads the login name, password, user id and current passport from
 * AccountPrefs into package fields. The handler uses those fields for an authentication retry and
 * to detect a changed user or passport.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Bundle;

public final class LoginRequestTask extends AbstractTask {
  static final Logger2 logger = LoggerFactory.getLogger();
  String passport;
  String userId;
  String loginName;
  String password;
  private String categoryName;
  private String actionName;
  private String requestUrl;
  /**
   * Set by LoginResponseHandler on the first 401, so a second 401 is reported as an auth failure
   * instead of being retried.
   */
  boolean retried = false;

  public LoginRequestTask(Context context, ResultDispatcher dispatcher, Bundle requestParams) {
    super(context, dispatcher);
    this.actionName = requestParams.getString("action_name");
    this.categoryName = requestParams.getString("category_name");
    this.requestUrl = requestParams.getString("request_url");
    this.passport = "";
  }

  @Override
  public final void run() {
    if (requestUrl != null && requestUrl.length() > 0) {
      passport = AccountPrefs.getPassport(context);
      userId = AccountPrefs.getAccountValue(context, "userid");
      loginName = AccountPrefs.getDisplayName(context);
      password = AccountPrefs.getAccountValue(context, "password");

      logger.logIfEnabled("loginName: " + loginName);
      HttpRequester httpRequest = HttpRequester.getInstance(context);
      {
        httpRequest.sendRequest("GET", requestUrl, null, null, new LoginResponseHandler(this),this);
      }
    }
  }

  @Override
  public final Bundle getResultBundle() {
    Bundle resultBundle = super.getResultBundle();
    resultBundle.putString("category_name", categoryName);
    resultBundle.putString("action_name", actionName);
    return resultBundle;
  }
}
