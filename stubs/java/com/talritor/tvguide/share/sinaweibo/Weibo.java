/*
 * Stand-in for the Sina Weibo SDK (old com.weibo.net v1, vendored as share.sinaweibo), which cannot be
 * had: the app key, redirect URL and access token of the session, and request(), a plain HTTP call to
 * the Weibo API. SERVER and the authorize URL come from the system properties weibo.server and
 * weibo.authorize, so that a run points them at a stand-in on this machine.
 */
package com.talritor.tvguide.share.sinaweibo;

import android.content.Context;

public class Weibo {

    public static String SERVER = System.getProperty("weibo.server", "https://api.weibo.com/2/");
    public static String URL_OAUTH2_ACCESS_AUTHORIZE =
            System.getProperty("weibo.authorize", "https://api.weibo.com/oauth2/authorize");

    private static Weibo instance;
    private static String appKey = "";
    private static String appSecret = "";

    private String redirectUrl = "";
    private Token accessToken;

    private Weibo() {
    }

    public static synchronized Weibo getInstance() {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    public static String getSERVER() {
        return SERVER;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public void setupConsumerConfig(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setAccessToken(Token token) {
        accessToken = token;
    }

    public Token getAccessToken() {
        return accessToken;
    }

    /** A token is held and has not expired. */
    public boolean isSessionValid() {
        return accessToken != null && accessToken.getToken().length() > 0
                && (accessToken.getExpiresIn() == 0 || System.currentTimeMillis() < accessToken.getExpiresIn());
    }

    /** Calls the API synchronously; an HTTP or API error becomes a WeiboException. */
    public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
            throws WeiboException {
        return Utility.openUrl(url, httpMethod, params, token);
    }

    /** Same, with the session's own token. */
    public String request(Context context, String url, WeiboParameters params, String httpMethod)
            throws WeiboException {
        return request(context, url, params, httpMethod, accessToken);
    }

    private static String uid = "";

    /** The user id of the signed-in account. */
    public static void setUID(String id) {
        uid = id == null ? "" : id;
    }

    public static String getUID() {
        return uid;
    }

    /** users/show of the given user with the given token: the JSON text of the account. */
    public static String buildUserInfoUrl(Context context, String accessToken, String secret, String userId,
            String screenName) throws WeiboException {
        WeiboParameters params = new WeiboParameters();
        params.add("source", appKey);
        params.add("access_token", accessToken);
        params.add("uid", userId);
        return getInstance().request(context, SERVER + "users/show.json", params, "GET",
                new AccessToken(accessToken, secret));
    }

    /** account/get_uid with the token: true when the API names a user for it. */
    public static boolean verifyAccessToken(Context context, String accessToken, String secret, String key,
            String appSecret) throws WeiboException {
        WeiboParameters params = new WeiboParameters();
        params.add("source", key);
        params.add("access_token", accessToken);
        String reply = getInstance().request(context, SERVER + "account/get_uid.json", params, "GET",
                new AccessToken(accessToken, secret));
        try {
            return new org.json.JSONObject(reply).optString("uid", "").length() > 0;
        } catch (org.json.JSONException e) {
            return false;
        }
    }
}
