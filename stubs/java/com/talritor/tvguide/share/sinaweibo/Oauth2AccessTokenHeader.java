/*
 * Stand-in for the Sina Weibo SDK (old com.weibo.net v1, vendored as share.sinaweibo), which cannot be
 * had: builds the OAuth2 Authorization header of a request from the access token.
 */
package com.talritor.tvguide.share.sinaweibo;

public class Oauth2AccessTokenHeader {

    public String getWeiboAuthHeader(String method, String url, WeiboParameters params, Token token) {
        if (token == null || token.getToken().length() == 0) {
            return null;
        }
        return "OAuth2 " + token.getToken();
    }
}
