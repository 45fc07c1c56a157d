/*
 * Finishes a LoginRequestTask's request. A finished task only writes back the passport read before
 * sending. A first 401 is retried once with a Basic or Digest credential built from the
 * www-authenticate challenge, and a second 401 sets an auth-failed error. A 200 reply is parsed
 * for user id and passport, which are stored and announced by broadcast when they differ from
 * earlier values.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import android.content.Intent;

import java.util.HashMap;

import org.apache.http.NameValuePair;

final class LoginResponseHandler extends BaseHttpRequest {
  private LoginRequestTask owner;
  
  LoginResponseHandler(LoginRequestTask owner) {
    this.owner = owner;
  }

  @Override
  protected final void onComplete() {
    NameValuePair authInfo = null;
    if (owner.isFinished()) {
      // Writes back the passport the task read in run().
      AccountPrefs.setPassport(owner.context, owner.passport);
    } else {
      if (401 == statusCode) {
        // Second 401 after one retry: the credentials were rejected, so there are no more
        // attempts.
        if (owner.retried) {
          owner.setError(-1,
              ResourceInitMng.instance().getAuthFailed());
          LoginRequestTask.logger.logError("wrong password");
          return;

        } else {
          // Marked before resending, so the next 401 takes the branch above.
          owner.retried = true;
          String authChgStr = getResponseHeader("www-authenticate");
          AuthChallenge authChg = AuthChallenge.parseChallenge(authChgStr);
          if (authChg == null) {
            owner.setError(-1,
                ResourceInitMng.instance().getServerIllformed());
            LoginRequestTask.logger.logError("no www-authenticate header");
            return;
          }

          // 1: basic authentication, 2: digest authentication
          int scheme = authChg.getAuthScheme();
          // Basic uses only the login name and password, while Digest also uses the request
          // method, URL, realm, nonce and opaque. Any other scheme leaves authInfo null, so
          // control falls through to the status check and the 401 is reported as an ill-formed
          // server reply.
          if (1 == scheme) {
            authInfo = AuthHelper.createBasicAuthHeader(false, owner.loginName, owner.password);
          } else if (2 == scheme) {
            String realm = authChg.getRealm();
            String nonce = authChg.getNonce();
            String opaque = authChg.getOpaque();

            reset();
            authInfo = AuthHelper.createDigestAuthHeader(false, method, url, owner.loginName,
                owner.password, realm, nonce, null, null, opaque);
          }

          // The credential is put into params under its own name, and the same method, URL and
          // body are resent with this handler, so the new reply comes back to onComplete.
          if (authInfo != null && connection != null) {
            reset();
            if (params == null) {
              params = new HashMap<String, String>();
            }
            params.put(authInfo.getName(), authInfo.getValue());

            try {
              HttpRequester httpRequest = HttpRequester.getInstance(owner.context);
              httpRequest.sendRequest(method, url, params, body, LoginResponseHandler.this,owner);
              
            } catch (Exception e) {
              LoginRequestTask.logger.logError("Exception: " + e.toString());
              // Uses -100 for a local exception, apart from the -1 used for server and auth
              // errors.
              owner.setError((-100),
                  ResourceInitMng.instance().getLocationException() + e.getClass().getName() + ": " + e.getMessage());
            }
            return;
          }
        }
      }

      if (200 != statusCode) {
        owner.setError(-1, ResourceInitMng.instance().getServerIllformed());
        LoginRequestTask.logger.logError("Invalid status code return from server: " + statusCode);
        
      } else {
        // LOGIN OK
        String responseText = new String(responseBody);
        StringBuffer userIdOut = new StringBuffer();
        StringBuffer passportOut = new StringBuffer();
        if (!XmlResponseParser.parseUserInfo(owner.context, responseText, userIdOut, passportOut)) {
          owner.setError(-1, ResourceInitMng.instance().getErrorParseReutrnData());
        } else {
          String newUserId = userIdOut.toString();
          AccountPrefs.putAccountValue(owner.context,"status", "3");
          // A user change is broadcast only when an earlier id longer than one char exists and
          // differs, ignoring case.
          if (owner.userId != null && owner.userId.length() > 1 && !owner.userId.equalsIgnoreCase(newUserId)) {
            LoginRequestTask.logger.logIfEnabled("oldUserId: " + owner.userId + ", newUserId: " + newUserId);
            owner.context.sendBroadcast(new Intent("tvguide_notify_user_change"));
          }
          AccountPrefs.setPassport(owner.context, passportOut.toString());
          if (owner.passport != null && owner.passport.length() > 2 && !owner.passport.equalsIgnoreCase("abc")
              && !owner.passport.equalsIgnoreCase(passportOut.toString())) {
            String userPassport = passportOut.toString();
            LoginRequestTask.logger.logIfEnabled("oldPassport: " + owner.passport + ", userPassport: " + userPassport);
            owner.context.sendBroadcast(new Intent("tvguide_notify_passport_change"));
          }
          AccountPrefs.putAccountValue(owner.context, "user_login_time", DeviceUtils.getCurrentTimeString());
        }
      }
    }
  }
}
