/*
 * Stand-in for the Sina Weibo SDK (old com.weibo.net v1, vendored as share.sinaweibo), which cannot be
 * had: an OAuth token with its secret and expiry.
 */
package com.talritor.tvguide.share.sinaweibo;

public class Token {

    private String token = "";
    private String secret = "";
    private long expiresAt = 0;

    public Token() {
    }

    public Token(String token, String secret) {
        this.token = token == null ? "" : token;
        this.secret = secret == null ? "" : secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    /** Seconds from now; "0" or an empty value means the token does not expire. */
    public void setExpiresIn(String expiresIn) {
        if (expiresIn != null && expiresIn.length() > 0 && !"0".equals(expiresIn)) {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
        }
    }

    public long getExpiresIn() {
        return expiresAt;
    }
}
