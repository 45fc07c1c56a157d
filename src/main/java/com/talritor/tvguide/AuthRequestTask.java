/*
 * Sends a GET to the URL from the request bundle, with a LoginResponseHandler2 handling the reply.
 * The login name and password come from the same bundle. Before sending, it copies the stored
 * passport and user id into fields and then blanks the stored passport. The result bundle echoes
 * the category and action names.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Bundle;

public final class AuthRequestTask extends AbstractTask {
  static final Logger2 logger = LoggerFactory.getLogger();
  private String categoryName;
  private String actionName;
  private String requestUrl;
  String loginName;
  String password;
  String passport;
  String userId;
  boolean retried = false;

  public AuthRequestTask(Context context, ResultDispatcher dispatcher, Bundle requestParams) {
    super(context, dispatcher);
    this.actionName = requestParams.getString("action_name");
    this.categoryName = requestParams.getString("category_name");
    this.requestUrl = requestParams.getString("request_url");
    this.loginName = requestParams.getString("user_login_name");
    this.password = requestParams.getString("user_login_password");
    // Starts empty; run() overwrites it with the stored passport.
    this.passport = "";
  }

  @Override
  public final void run() {
    if (requestUrl != null && requestUrl.length() > 0) {
      passport = AccountPrefs.getPassport(context);
      userId = AccountPrefs.getAccountValue(context, "userid");
      // Order matters: the old passport is read into the field before the stored value is blanked,
      // so the field still holds it after the reset.
      AccountPrefs.setPassport(context, "");
      HttpRequester httpRequest = HttpRequester.getInstance(context);
      {
        httpRequest.sendRequest("GET", requestUrl, null, null, new LoginResponseHandler2(this),this);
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
