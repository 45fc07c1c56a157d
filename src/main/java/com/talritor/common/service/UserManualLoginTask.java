/*
 * Performs a manual user login: the constructor reads the URL, credentials and an action/category
 * tag from a Bundle, doExecute sends a GET through NetworkRequestMng, and an anonymous
 * HttpResponseHandler interprets the reply. The stored passport is saved and blanked before the
 * request. On a 401 the handler answers one Basic or Digest challenge by re-sending the request
 * with itself as handler, so onFinish runs again for the second reply. A 200 reply is parsed for
 * user id and passport, which are stored along with password and login time, and broadcasts
 * announce a changed user or passport; each failure path sets an error and writes the saved
 * passport back.
 */
package com.talritor.common.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talritor.common.account.FunctionXmlParse;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.callback.CallbackMng;
import com.talritor.common.network.AbstractRequestTask;
import com.talritor.common.network.HttpResponseHandler;
import com.talritor.common.network.NetworkRequestMng;
import com.talritor.common.util.AuthUtils;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.RFC2617;
import com.talritor.common.util.ResourceInitMng;
import com.talritor.common.util.Utils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.apache.http.NameValuePair;

public class UserManualLoginTask extends AbstractRequestTask {
    private String categoryName;
    private String actionName;

    /**
     * Set once the first challenge has been answered; a later 401 on the retried request is then
     * reported as wrong credentials instead of retrying, so one login sends at most two requests.
     */
    private boolean m_bHasSendAuth = false;
    private String loginName;
    private String password;
    private String requestUrl;

    /**
     * Passport and user id as they were before the login; the passport is restored from here on
     * failure, and both are compared with the new values to decide which change broadcasts to
     * send.
     */
    private String oldPassport;
    private String oldUserId;

    private static final Logger2 log = LoggerFactory.getLogger();

    public UserManualLoginTask(Context context, CallbackMng.RequestCallBack callback, Bundle param) {
        super(context, callback);

        actionName = param.getString("action_name");
        categoryName = param.getString("category_name");
        this.requestUrl = param.getString("request_url");
        this.loginName = param.getString("user_login_name");
        this.password = param.getString("user_login_password");
        // Starts empty; doExecute overwrites it before the handler can run.
        oldPassport = "";
    }

    @Override
    public Bundle getResultAsBundle() {
        // Adds the action and category names from the constructor Bundle to the base result, so
        // the callback receiver gets back the same tags it passed in.
        Bundle b = super.getResultAsBundle();
        b.putString("category_name", categoryName);
        b.putString("action_name", actionName);
        return b;
    }

    @Override
    public void doExecute() throws Exception {
        // A missing or empty URL ends the task before the passport is touched, so nothing needs
        // restoring.
        if (requestUrl == null || requestUrl.length() < 1)
            return;
        // Captured before the passport is cleared so that every failure branch in onFinish can
        // write it back.
        oldPassport = UserAccountMng.getPassport(mContext);
        oldUserId = UserAccountMng.getUserInfoValue(mContext,
                "userid");
        // clear passport
        UserAccountMng.setPassport(mContext, "");

        // The handler object created here is also passed to the retry below, so onFinish may run
        // twice for one login.
        NetworkRequestMng.getInstance(mContext).requestURL("GET", requestUrl,
                null, null, new HttpResponseHandler() {
                    @Override
                    protected void onFinish() throws Exception {
                        // A cancelled request only restores the passport; no error is set and the
                        // response is ignored.
                        if (isCanceled()) {
                            // restore passport
                            UserAccountMng.setPassport(mContext, oldPassport);
                            return;
                        }
                        log.logInfo("statusCode: " + this.nStatusCode + ", msg: "
                                + this.sErrorMsg);
                        if (HttpURLConnection.HTTP_UNAUTHORIZED == this.nStatusCode) {
                            // need to do authorization or authorization failed
                            if (m_bHasSendAuth) {
                                // authorization failed!
                                setError(
                                        -1,
                                        ResourceInitMng.instance()
                                                .getAuthFailed());
                                log.logError("wrong password");
                                // restore passport
                                UserAccountMng.setPassport(mContext, oldPassport);
                                return;
                            }
                            // Marked before the reply is built so that the retried request's
                            // onFinish sees that a challenge was already answered.
                            m_bHasSendAuth = true;

                            // try authorization according to digest mode or
                            // basic mode, if have, otherwise return failed
                            String wwwUrl = getSingleHeader("www-authenticate");
                            AuthUtils authInfo = AuthUtils
                                    .parseAuthHeader(wwwUrl);
                            NameValuePair nvp = null;
                            if (authInfo == null) {
                                setError(-1, ResourceInitMng.instance()
                                        .getServerIllformed());
                                log.logError("no www-authenticate header");
                                // restore passport
                                UserAccountMng.setPassport(mContext, oldPassport);
                                return;
                            }
                            if (authInfo.getScheme() == AuthUtils.BASIC) {
                                boolean isProxy = false;
                                nvp = RFC2617.setupBasicAuthResponse(isProxy,
                                        loginName, password);
                            } else if (authInfo.getScheme() == AuthUtils.DIGEST) {
                                boolean isProxy = false;
                                String realm = authInfo.getRealm();
                                String nonce = authInfo.getNonce();
                                String qop = null;
                                String algorithm = null;
                                String opaque = authInfo.getOpaque();
                                clearState();
                                // The digest is computed over the cached method and URL, which is
                                // the same request that is re-sent below; qop and algorithm are
                                // passed as null.
                                nvp = RFC2617.setupDigestAuthResponse(isProxy,
                                        mCachedMethod, mCachedUrl, loginName,
                                        password, realm, nonce, qop, algorithm,
                                        opaque);
                            }

                            // If the challenge reports neither scheme, nvp stays null and control
                            // falls through to the status check below; 401 is not 200, so it ends
                            // as a server-illformed error with the passport restored.
                            if (nvp != null && mNetworkMgr != null) {
                                clearState();
                                if (mCachedHeader == null)
                                    mCachedHeader = new HashMap<String, String>();
                                // The authorization header name and value from RFC2617 are added
                                // to whatever headers were cached, so the retry carries them plus
                                // the credentials.
                                mCachedHeader.put(nvp.getName(), nvp.getValue());
                                // The same handler instance is reused, so the response to this
                                // retry comes back into this onFinish with m_bHasSendAuth already
                                // true.
                                try {
                                    // retry the request operation
                                    NetworkRequestMng.getInstance(mContext)
                                            .requestURL(mCachedMethod, mCachedUrl,
                                                    mCachedHeader, mCachedBody,
                                                    this,
                                                    UserManualLoginTask.this);
                                } catch (Exception ex) {
                                    log.logError("Exception: " + ex.toString());
                                    // restore passport
                                    UserAccountMng.setPassport(mContext, oldPassport);
                                    // -100 marks a failure to send the retry, distinct from the -1
                                    // used for server, credential and parse errors.
                                    setError(
                                            -100,
                                            ResourceInitMng.instance()
                                                    .getLocationException()
                                                    + ex.getClass().getName()
                                                    + ": " + ex.getMessage());
                                }
                                // Returns without restoring the passport because the login is
                                // still pending; the retry's onFinish will either store a new
                                // passport or restore the old one.
                                return;
                            }
                        }

                        if (HttpURLConnection.HTTP_OK != this.nStatusCode) {
                            setError(-1, ResourceInitMng.instance()
                                    .getServerIllformed());
                            log.logError("Invalid status code return from server: "
                                    + this.nStatusCode);
                            // restore passport
                            UserAccountMng.setPassport(mContext, oldPassport);
                        } else {
                            // mData is decoded with the platform default charset; line breaks are
                            // stripped only in the logged copy.
                            String resultData = new String(mData);
                            log.logVerbose("resultData: "
                                    + resultData.replaceAll("[\r\n]", ""));

                            // parseUserLogin fills these buffers and returns true on success; they
                            // are read only in that case.
                            StringBuffer userId = new StringBuffer();
                            StringBuffer userPassport = new StringBuffer();
                            if (FunctionXmlParse.parseUserLogin(mContext,
                                    resultData, userId, userPassport)) {
                                UserAccountMng.setUserInfoValue(mContext,
                                        "status",
                                        "3");
                                // The user-change broadcast needs a previous user id longer than
                                // one character that differs, ignoring case, from the new one; for
                                // example, old 1001 and new 1002 sends it, while an empty or
                                // one-character old id never does.
                                if (oldUserId != null && oldUserId.length() > 1
                                        && !oldUserId.equalsIgnoreCase(userId.toString())) {
                                    Intent broadcast = new Intent(
                                            "tvguide_notify_user_change");
                                    mContext.sendBroadcast(broadcast);
                                }

                                // set the new passport
                                UserAccountMng.setPassport(mContext,
                                        userPassport.toString());
                                UserAccountMng.setUserInfoValue(mContext,
                                        "password", password);
                                UserAccountMng.setUserInfoValue(mContext,
                                        "user_login_time",
                                        Utils.getLocalTimeStr());
                                // The passport-change broadcast needs a previous passport longer
                                // than two characters, not equal to abc ignoring case, and
                                // different from the new one, so a first login after an empty
                                // passport sends nothing.
                                if (oldPassport != null
                                        && oldPassport.length() > 2
                                        && !oldPassport
                                        .equalsIgnoreCase("abc")
                                        && !oldPassport
                                        .equalsIgnoreCase(userPassport
                                                .toString())) {
                                    Intent broadcast = new Intent(
                                            "tvguide_notify_passport_change");
                                    mContext.sendBroadcast(broadcast);
                                }

                            } else {
                                // A 200 reply that cannot be parsed is reported as a parse error
                                // and the old passport is restored.
                                setError(
                                        -1,
                                        ResourceInitMng.instance()
                                                .getErrorParseReutrnData());
                                // restore passport
                                UserAccountMng.setPassport(mContext, oldPassport);
                            }
                        }
                    }
                }, this);
    }
}
