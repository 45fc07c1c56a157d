/*
 * Process-wide entry point for Sina Weibo calls, wrapping the shared Weibo object configured with
 * an app key, secret and redirect URL. The three-argument getInstance must run first, since the
 * no-argument form only returns what it stored. getAuthoUrl builds the browser authorization link;
 * upload and update post on a background thread through AsyncWeiboRunner and report through the
 * listener, while getFriendsTimeLine blocks the caller and returns the raw response. Each request
 * reads the access token from UserAccountMng, and two error codes from the timeline call wipe the
 * stored Sina binding.
 */
package com.talritor.tvguide.share.sinaweibo.data;

import android.content.Context;

import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.share.sinaweibo.AsyncWeiboRunner;
import com.talritor.tvguide.share.sinaweibo.Oauth2AccessTokenHeader;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.WeiboException;
import com.talritor.tvguide.share.sinaweibo.WeiboParameters;

import java.io.IOException;
import java.net.MalformedURLException;

public class MyWeiboManager {
    
    private Weibo     mWeibo;
    
    private String    mAppkey;
    private String    mAppSecret;
    private String    mRedictUrl;
    
    /**
     * Set once by the first three-argument getInstance; later calls return it and ignore their
     * arguments.
     */
    private static MyWeiboManager mWeiboManager = null;

    public static MyWeiboManager getInstance(String appkey, String secret, String redictUrl) {
        
        if (mWeiboManager == null) {
            mWeiboManager = new MyWeiboManager(appkey, secret, redictUrl);
        }
        
        return mWeiboManager;
    }
    
    /**
     * Returns null until the three-argument getInstance has run.
     */
    public static MyWeiboManager getInstance() {
        return mWeiboManager;
    }
    
    /**
     * Configures the Weibo singleton with the key, secret and redirect URL, and installs an
     * Oauth2AccessTokenHeader as Utility's authorization.
     */
    private MyWeiboManager(String appkey, String secret, String redictUrl) {
        
        mWeibo = Weibo.getInstance();
        mWeibo.setupConsumerConfig(appkey, secret);
        mWeibo.setRedirectUrl(redictUrl);
        
        mAppkey = appkey;
        mAppSecret = secret;
        mRedictUrl = redictUrl;
        
        Utility.setAuthorization(new Oauth2AccessTokenHeader());
    }
    
    public String getRedictUrl() {
        return mRedictUrl;
    }
    
    public String getAppKey() {
        return mAppkey;
    }
    
    public String getSecret() {
        return mAppSecret;
    }
    
    public boolean isSessionValid() {
        return mWeibo.isSessionValid();
    }
    
    /**
     * Builds the authorize URL for the token response type with mobile display, adding the current
     * token when the session is valid; Utility URL-encodes the parameters, which are joined to the
     * endpoint after a question mark.
     */
    public String getAuthoUrl() {
        WeiboParameters parameters = new WeiboParameters();
        parameters.add("client_id", getAppKey());
        parameters.add("response_type", "token");
        parameters.add("redirect_uri", mWeibo.getRedirectUrl());
        parameters.add("display", "mobile");  // 加此参数,可设置渲染方式
        
        if (mWeibo.isSessionValid()) {
            parameters.add("access_token", mWeibo.getAccessToken().getToken());
        }
        String url = Weibo.URL_OAUTH2_ACCESS_AUTHORIZE + "?" + Utility.encodeUrl(parameters);
        return url;
        
    }
    
    /**
     * upload image. this method will open a new thread.
     * @return always an empty string; the result is passed to the listener
     * @throws WeiboException
     */
    public String upload(Context context, String status, String pic,
            String annotations, AsyncWeiboRunner.RequestListener listener) throws WeiboException {
        
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", getAppKey());
        bundle.add("pic", pic);
        bundle.add("status", status);
        
        // Null or empty annotations are left out of the request.
        if (null != annotations && annotations.length() > 0)
            bundle.add("annotations", annotations);
        
        // The token comes from stored user info rather than the Weibo session; when it is null the
        // parameter is omitted.
        String token = UserAccountMng.getUserInfoValue(context, "sina_access_token");
        if (token != null) 
            bundle.add("access_token", token);
        
        String rlt = "";
        String url = Weibo.SERVER + "statuses/upload.json"; 
                
        // Returns before the post finishes; the listener is called on the runner's new thread, so
        // UI work inside it has to be moved back to the main thread.
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(mWeibo);
        weiboRunner.request(context, url, bundle, "POST", listener);
        
        return rlt;
    }
    
    /**
     * update status (without picture). this method will open a new thread.
     * @return always an empty string; the result is passed to the listener
     * @throws MalformedURLException
     * @throws IOException
     * @throws WeiboException
     */
    public String update(Context context, String status, String annotations, AsyncWeiboRunner.RequestListener listener) 
            throws MalformedURLException, IOException, WeiboException {
        
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", getAppKey());
        bundle.add("status", status);
        if (null != annotations && annotations.length() > 0)
            bundle.add("annotations", annotations);
        
        String token = UserAccountMng.getUserInfoValue(context, "sina_access_token");
        if (token != null) 
            bundle.add("access_token", token);
        
        String rlt = "";
        // Same request as upload minus the pic parameter, posted to statuses/update.json.
        String url = Weibo.SERVER + "statuses/update.json"; 
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(mWeibo);
        weiboRunner.request(context, url, bundle, "POST", listener);
        
        return rlt;
    }
    
    /**
     * get friend timeline
     * @param context
     * @param line_num the max amount of timeline get
     * @param since_id the new data more than since_id
     * @param max_id any data less than the parameter is sent
     * @return
     * @throws WeiboException
     */
    public String getFriendsTimeLine(Context context, int line_num, long since_id, long max_id) throws WeiboException {
        
        // Negative ids are clamped to 0, so since_id -5 is sent as 0.
        since_id = since_id < 0 ? 0 : since_id;
        max_id = max_id < 0 ? 0 : max_id;
        
        String url = Weibo.getSERVER() + "statuses/friends_timeline.json"; 
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", getAppKey());
        bundle.add("base_app", "1");
        bundle.add("count", String.valueOf(line_num));
        bundle.add("since_id", String.valueOf(since_id));
        bundle.add("max_id", String.valueOf(max_id));
        
        String token = UserAccountMng.getUserInfoValue(context, "sina_access_token");
        if (token != null) 
            bundle.add("access_token", token);
        
        // Runs on the calling thread and returns the response body; on failure the stored binding
        // may be cleared before the same exception is rethrown.
        try {
            return mWeibo.request(context, url, bundle, "GET", mWeibo.getAccessToken());
        } catch (WeiboException e) {
            // 出错预处理
            pretreatWeiboException(e, context);
            throw e;
        }
    }
    
    /**
     * 出错码为21327或21332时, 清空UserInfo中的新浪微博绑定信息
     * @param ex see method notes.
     * @param context 
     */
    private void pretreatWeiboException(WeiboException ex, Context context) {
        
        // Only these two status codes clear the binding; any other code leaves stored user info
        // untouched.
        int errorcode = ex.getStatusCode();
        switch (errorcode) {
        case 21327:
        case 21332:
            clearSinaWeiboBind(context);
            break;
        }
    }
    
    /**
     * Blanks the stored nickname, user id, token and expiry, and sets bind_sina_weibo to "0".
     */
    private void clearSinaWeiboBind(Context context) {
        UserAccountMng.setUserInfoValue(context, "sina_user_nickname", "");
        UserAccountMng.setUserInfoValue(context, "sina_user_id", ""); 
        UserAccountMng.setUserInfoValue(context, "sina_access_token", "");
        UserAccountMng.setUserInfoValue(context, "sina_token_expire_in", "");
        //清空绑定微博标识
        UserAccountMng.setUserInfoValue(context, "bind_sina_weibo", "0");
    }
    
}
