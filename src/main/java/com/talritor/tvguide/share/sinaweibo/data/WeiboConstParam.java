/*
 * Credentials and redirect url that the helpers use to build the shared manager when none exists.
 */
package com.talritor.tvguide.share.sinaweibo.data;

public interface WeiboConstParam {
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	public static final String REDIRECT_URL = "http://app.weibo.com/my";
}
