/*
 * Token subtype built from a response string passed unchanged to Token.
 */
package com.talritor.tvguide.share.sinaweibo;

public class RequestToken extends Token {
    public RequestToken(String response) {
        super(response);
    }
}
