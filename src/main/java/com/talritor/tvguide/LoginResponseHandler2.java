/*
 * Handles the reply to a login request made for an AuthRequestTask. On a first 401 it marks the
 * task retried, parses the www-authenticate header with AuthChallenge, puts the Basic or Digest
 * header it builds into params, and resends the same method, URL and body through HttpRequester,
 * passing this handler and the task. A second 401, a missing challenge, a failed resend, a non-200
 * status or an unparsable body each record an error on the task and write the task's previous
 * passport back to AccountPrefs. A 200 reply is parsed into a user id and passport, which are
 * saved along with the password and the login time.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.apache.http.NameValuePair;

final class LoginResponseHandler2 extends BaseHttpRequest {
    /**
     * Supplies the context, credentials, retry flag, previous user id and previous passport that
     * every branch below reads.
     */
    private AuthRequestTask task;

    LoginResponseHandler2(final AuthRequestTask task) {
        super();

        this.task = task;
    }

    @Override
    protected final void onComplete() {
        NameValuePair pair = null;

        // A finished task only gets its previous passport written back; the reply is not read.
        if (task.isFinished()) {
            AccountPrefs.setPassport(this.task.context, task.passport);
        } else {
            AuthRequestTask.logger.logIfEnabled("statusCode: " + statusCode + ", msg: " + errorMessage);

            // The retried flag allows at most one authenticated resend per task, so a second 401
            // is treated as refused credentials.
            if (401 == statusCode) {
                if (task.retried) {
                    task.setError(-1, ResourceInitMng.instance().getAuthFailed());
                    AuthRequestTask.logger.logError("wrong password");
                    AccountPrefs.setPassport(task.context, task.passport);
                    return;
                } else {
                    this.task.retried = true;
                }

                // server returned a challenge
                AuthChallenge challenge = null;
                String header = this.getResponseHeader("www-authenticate");
                challenge = AuthChallenge.parseChallenge(header);
                if (challenge == null) {
                    task.setError(-1, ResourceInitMng.instance().getAuthFailed());
                    AuthRequestTask.logger.logError("no www-authenticate header");
                    AccountPrefs.setPassport(task.context, task.passport);
                    return;
                }

                // 1: Basic, 2: Digest
                int scheme = challenge.getAuthScheme();
                // Scheme 0 leaves pair null, which skips the resend and ends in the non-200 error
                // below.
                if (1 == scheme) {
                    pair = AuthHelper.createBasicAuthHeader(false, task.loginName, this.task.password);
                } else if (2 == scheme) {
                    String realm = challenge.getRealm();
                    String nonce = challenge.getNonce();
                    String opaque = challenge.getOpaque();

                    reset();
                    pair = AuthHelper.createDigestAuthHeader(false, this.method, this.url, task.loginName, this.task.password,
                            realm, nonce, null, null, opaque);
                }

                // Resending needs both a header and a connection; otherwise control falls through
                // to the status check, where 401 is not 200 and the task gets an error.
                if (pair != null && this.connection != null) {
                    reset();
                    if (this.params == null) {
                        this.params = new HashMap<String, String>();
                    }
                    this.params.put(pair.getName(), pair.getValue());

                    try {
                        // request again
                        HttpRequester.getInstance(task.context).sendRequest(this.method, this.url, this.params,
                                this.body, this, task);
                        // Returns without restoring the passport, since the resent request is
                        // still outstanding.
                        return;
                    } catch (Exception e) {
                        AuthRequestTask.logger.logError("Exception: " + e.toString());
                        task.setError(-100, ResourceInitMng.instance().getLocationException() + e.getClass().getName()
                                + ": " + e.getMessage());
                        AccountPrefs.setPassport(task.context, task.passport);
                        return;
                    }
                }
            }

            if (HttpURLConnection.HTTP_OK != statusCode) {
                task.setError(-1, ResourceInitMng.instance().getAuthFailed());
                AuthRequestTask.logger.logError("Invalid status code return from server: " + statusCode);
            } else {
                // 认证成功, 返回的是用户信息
                String result = new String(responseBody);
                // Logs only the body length with line breaks removed, not the body itself.
                AuthRequestTask.logger.logVerbose("resultData length: " + result.replaceAll("[\r\n]", "").length());

                // extract
                StringBuffer userId = new StringBuffer();
                StringBuffer passport = new StringBuffer();
                boolean ret = XmlResponseParser.parseUserInfo(task.context, result, userId, passport);

                if (ret) {
                    // update prefs
                    AccountPrefs.putAccountValue(task.context, "status", "3");

                    // A previous user id longer than one character that differs from the returned
                    // one, ignoring case, triggers the user-change broadcast.
                    if (task.userId != null && task.userId.length() > 1
                            && !task.userId.equalsIgnoreCase(userId.toString())) {
                        task.context.sendBroadcast(new Intent("tvguide_notify_user_change"));
                    }

                    AccountPrefs.setPassport(task.context, passport.toString());

                    AccountPrefs.putAccountValue(task.context, "password", task.password);

                    AccountPrefs.putAccountValue(task.context, "user_login_time",
                            DeviceUtils.getCurrentTimeString());

                    // The passport-change broadcast needs a previous passport longer than two
                    // characters that is not abc, ignoring case, and differs from the new one.
                    if (task.passport != null && task.passport.length() > 2
                            && !task.passport.equalsIgnoreCase("abc")
                            && !task.passport.equalsIgnoreCase(passport.toString())) {
                        task.context.sendBroadcast(new Intent("tvguide_notify_passport_change"));
                    }

                    // Success returns before the restore below, so the new passport stays stored.
                    return;
                } else {
                    task.setError(-1, ResourceInitMng.instance().getErrorParseReutrnData());
                }
            }
            // login failed: put the old passport back
            AccountPrefs.setPassport(task.context, task.passport);
        }
    }
}
