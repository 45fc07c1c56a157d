/*
 * Logs the user in with an HTTP GET, answering a single Basic or Digest authentication challenge
 * with stored credentials, and saves the returned user id and passport. doExecute snapshots the
 * current passport, user id, login name and password from UserAccountMng before sending. The
 * anonymous handler's onFinish then restores the old passport on cancel, resends once on a 401,
 * sets an error, or parses the XML reply and updates the account store, broadcasting when the user
 * or passport changed. The result Bundle holds only the category and action names.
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

import java.util.HashMap;

import org.apache.http.NameValuePair;

public class UserLoginTask extends AbstractRequestTask {
	
	private String actionName;
	private String categoryName;
	private String requestUrl;
	/**
	 * Read at the start of doExecute; restored on cancel and compared with the new passport to
	 * decide on the change broadcast.
	 */
	private String oldPassport;
	private String oldUserId;
	private String loginName;
	private String password;
	/**
	 * Set on the first 401, so a second 401 in the same task is treated as a wrong password
	 * instead of another retry.
	 */
	private boolean m_bHasSendAuth = false;
	private static final Logger2 log = LoggerFactory.getLogger();

    public UserLoginTask(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	super(context, callback);
    	actionName = data.getString("action_name");
    	categoryName = data.getString("category_name");
    	requestUrl = data.getString("request_url");
		oldPassport = "";
    }
    
    @Override
    public Bundle getResultAsBundle() {
    	Bundle b = super.getResultAsBundle();
    	b.putString("category_name", categoryName);
    	b.putString("action_name", actionName);
    	return b;
    }

    @Override
    public void doExecute() throws Exception {
    	if (requestUrl == null || requestUrl.length() < 1) {
    		return;
    	}
    	// Read before sending, so the later comparisons see the values held before this login.
    	oldPassport = UserAccountMng.getPassport(mContext);
    	oldUserId = UserAccountMng.getUserInfoValue(mContext, "userid");
    	loginName = UserAccountMng.getLoginName(mContext);
    	password = UserAccountMng.getUserInfoValue(mContext, "password");
    	log.logInfo("loginName: " + loginName);
    	NetworkRequestMng.getInstance(mContext).requestURL("GET", requestUrl, null, null, new HttpResponseHandler() {
            @Override
            protected void onFinish() throws Exception  {
            	// A canceled task puts back the passport it read at the start and ignores the
            	// response.
            	if (UserLoginTask.this.isCanceled()) {
            		UserAccountMng.setPassport(UserLoginTask.this.mContext, oldPassport);
            		return;
            	}
            	// On a 401 challenge, resend the request once with credentials
            	if(401 == nStatusCode) {
                    if (m_bHasSendAuth) {
                        UserLoginTask.this.setError(-1, ResourceInitMng.instance().getAuthFailed());
                        log.logError("wrong password");
                        return;
                    }
                    m_bHasSendAuth = true;
                    AuthUtils hah = AuthUtils.parseAuthHeader(getSingleHeader("www-authenticate"));
                    // A null parse result ends the login with the ill-formed-server error.
                    if (hah == null) {
                        UserLoginTask.this.setError(-1, ResourceInitMng.instance().getServerIllformed());
                        log.logError("no www-authenticate header");
                        return;
                    }
                    NameValuePair nvp = null;
                    int scheme_id = hah.getScheme();
                    String groupId;
                    // 1: basic, 2: digest
                    if (scheme_id == 1) {
                        boolean isProxy = false;
                        nvp = RFC2617.setupBasicAuthResponse(
                                isProxy, loginName, password);
                    } else if (scheme_id == 2) {
                        // The Digest response uses the challenge's realm, nonce and opaque, with
                        // qop and algorithm left null, over the cached method and URL.
                        boolean isProxy = false;
                        groupId = hah.getRealm();
                        String nonce = hah.getNonce();
                        String qop = null;
                        String algo = null;
                        String opaque = hah.getOpaque();
                        clearState();
                        nvp = RFC2617.setupDigestAuthResponse(isProxy,
                        		mCachedMethod, mCachedUrl,
                        		loginName, password,
                                groupId, nonce, qop, algo, opaque);
                    }

                    // With any other scheme nvp stays null and control falls to the status check
                    // below, where 401 is not 200 and the ill-formed-server error is set.
                    if (nvp != null && mNetworkMgr != null) {
                    	clearState();
                        if (mCachedHeader == null) {
                            mCachedHeader = new HashMap<>();
                        }
                        // The auth header is added to the cached headers, and the cached method,
                        // URL and body are resent with this same handler, so its onFinish runs
                        // again on the reply.
                        mCachedHeader.put(nvp.getName(), nvp.getValue());
                        try {
                        	NetworkRequestMng.getInstance(UserLoginTask.this.mContext).requestURL(mCachedMethod, mCachedUrl, mCachedHeader, mCachedBody, this, UserLoginTask.this);
                        } catch(Exception ex) {
                            log.logError("Exception: " + ex.toString());
                            // A failed resend sets error -100 with the exception class and message
                            // appended.
                            UserLoginTask.this.setError(-100, ResourceInitMng.instance().getLocationException() + ex.getClass().getName() + ": " + ex.getMessage());
                        }
                        return;
                    }
                }
                
                // Any status other than 200 reaching here, including a 401 that was not retried,
                // is an ill-formed-server error.
                if (200 != nStatusCode) 
                {
                    UserLoginTask.this.setError(-1, ResourceInitMng.instance().getServerIllformed());
                    log.logError("Invalid status code return from server: " + nStatusCode);
                } else {
                	String resultData = new String(mData);
                	StringBuffer userId = new StringBuffer();
                	StringBuffer userPassport = new StringBuffer();
                	// parseUserLogin fills userId and userPassport; a false return skips every
                	// account update below and sets a parse error.
                	if (FunctionXmlParse.parseUserLogin(UserLoginTask.this.mContext, resultData, userId, userPassport)) {
                		String newUserId = userId.toString();
                		UserAccountMng.setUserInfoValue(UserLoginTask.this.mContext, "status", "3");
                		// The user-change broadcast needs an old id longer than one character that
                		// differs, ignoring case, from the new one; e.g. old "1042" and new "2077"
                		// broadcast, while an empty old id does not.
                		if (oldUserId != null && oldUserId.length() > 1 && !oldUserId.equalsIgnoreCase(newUserId)) {
                			log.logInfo("oldUserId: " + oldUserId + ", newUserId: " + newUserId);
                			UserLoginTask.this.mContext.sendBroadcast(new Intent("tvguide_notify_user_change"));
                		}
                		UserAccountMng.setPassport(UserLoginTask.this.mContext, userPassport.toString());
                		// The passport-change broadcast needs an old passport longer than two
                		// characters, other than "abc", and different from the new one ignoring
                		// case.
                		if (oldPassport != null && oldPassport.length() > 2 && !oldPassport.equalsIgnoreCase("abc") && !oldPassport.equalsIgnoreCase(userPassport.toString())) {
                			log.logInfo("passport changed");
                			UserLoginTask.this.mContext.sendBroadcast(new Intent("tvguide_notify_passport_change"));
                		}
                		UserAccountMng.setUserInfoValue(UserLoginTask.this.mContext, "user_login_time", Utils.getLocalTimeStr());
                	} else {
                		UserLoginTask.this.setError(-1, ResourceInitMng.instance().getErrorParseReutrnData());
                	}
                }
            }
        }, this);
    }
}
