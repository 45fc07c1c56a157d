/*
 * AccessToken subtype that forwards both constructor arguments to AccessToken.
 */
package com.talritor.tvguide;

public class OAuthAccessToken extends AccessToken {

	public OAuthAccessToken(String token, String refreshToken) {
		super(token, refreshToken);
	}

}
