/*
 * Builds an "OAuth2 " header followed by the token, with an empty prefix; a null token gives a
 * null header.
 */
package com.talritor.tvguide;

public final class OAuth2Authorizer extends AuthScheme {

	@Override
	public final String getPrefix() {
		return "";
	}

	@Override
	public final String buildHeader(String method, String url, RequestParams params, AccessToken token) {
		if (token == null) {
			return null;
		}

		return "OAuth2 " + token.token;
	}

}
