/*
 * Stand-in for the Sina Weibo SDK (old com.weibo.net v1, vendored as share.sinaweibo), which cannot be
 * had: the error of a Weibo request, with the API error code (or the HTTP status).
 */
package com.talritor.tvguide.share.sinaweibo;

public class WeiboException extends Exception {

    private static final long serialVersionUID = 1L;
    private int statusCode = -1;

    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public WeiboException(Exception cause) {
        super(cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
