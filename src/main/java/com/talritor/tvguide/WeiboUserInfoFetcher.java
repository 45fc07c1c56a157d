package com.talritor.tvguide;

import android.content.Context;

import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.WeiboException;
import com.talritor.tvguide.share.sinaweibo.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the screen name of the signed-in Sina Weibo account (users/show) with the session's
 * token and user id.
 */
public final class WeiboUserInfoFetcher {

	private Context context;

	public WeiboUserInfoFetcher(Context context) {
		this.context = context;
	}

	/**
	 * The screen name, or "" when the reply has none. An API or network error is thrown.
	 */
	public final String fetchScreenName() throws WeiboException {
		Weibo weibo = Weibo.getInstance();
		WeiboParameters params = new WeiboParameters();
		params.add("source", Weibo.getAppKey());
		if (weibo.getAccessToken() != null) {
			params.add("access_token", weibo.getAccessToken().getToken());
		}
		params.add("uid", Weibo.getUID());
		String reply = weibo.request(context, Weibo.getSERVER() + "users/show.json", params, "GET");
		try {
			return new JSONObject(reply).optString("screen_name", "");
		} catch (JSONException e) {
			return "";
		}
	}
}
