/*
 * Holds a token string and its expiry time in epoch milliseconds, where 0 means no expiry has been
 * set.
 */
package com.talritor.tvguide;

public class AccessToken {
	public String token = "";
	public long expiresAt = 0;

	public AccessToken() {
	}

	public AccessToken(String token, String refreshToken) {
		this.token = token;
	}

	public final void setExpiresIn(String expiresIn) {
		// Null or "0" leaves expiresAt as it was. Otherwise the seconds are added to now, so
		// "3600" gives now plus 3,600,000 ms.
		if (expiresIn != null && !expiresIn.equals("0")) {
			expiresAt = System.currentTimeMillis() + Integer.parseInt(expiresIn)
					* 1000L;
		}
	}
}
