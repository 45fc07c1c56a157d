package com.talritor.tvguide;

import com.talritor.tvguide.share.sinaweibo.AccessToken;
import com.talritor.tvguide.share.sinaweibo.Oauth2AccessTokenHeader;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.share.sinaweibo.Weibo;

/**
 * Sets up the Sina Weibo client for one share: the app key and secret, the stored access token
 * and the OAuth2 header. api is the configured client.
 */
public final class ApiClientInitializer {

	public Weibo api;

	public ApiClientInitializer(String accessToken, String appKey, String appSecret) {
		this.api = Weibo.getInstance();
		this.api.setupConsumerConfig(appKey, appSecret);
		this.api.setAccessToken(new AccessToken(accessToken, appSecret));
		Utility.setAuthorization(new Oauth2AccessTokenHeader());
	}
}
