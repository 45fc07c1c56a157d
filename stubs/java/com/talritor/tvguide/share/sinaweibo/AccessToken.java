/*
 * Stand-in for the Sina Weibo SDK (old com.weibo.net v1, vendored as share.sinaweibo), which cannot be
 * had: the access token of a signed-in user.
 */
package com.talritor.tvguide.share.sinaweibo;

public class AccessToken extends Token {

    public AccessToken(String token, String secret) {
        super(token, secret);
    }
}
