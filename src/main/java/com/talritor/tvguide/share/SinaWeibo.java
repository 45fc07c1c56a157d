/*
 * Wraps the shared Weibo singleton for one activity and turns calls into Weibo API requests. login
 * installs an OAuth2 authorization header and stores a token on the singleton. The request methods
 * then build WeiboParameters with "source" and "access_token" and send GET requests through
 * weibo.request, returning the raw response text. Tokens come either from the singleton or from
 * the "sina_access_token" user value in UserAccountMng. getUID stores the parsed uid on Weibo, and
 * getNickName sends that stored uid, so getUID must run before getNickName.
 */
package com.talritor.tvguide.share;

import android.app.Activity;

import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.share.sinaweibo.AccessToken;
import com.talritor.tvguide.share.sinaweibo.Oauth2AccessTokenHeader;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.WeiboException;
import com.talritor.tvguide.share.sinaweibo.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeibo {
	private Logger2 log = LoggerFactory.getNamedLogger("SinaWeibo");
	private Activity activity;
	private String annotations = "";

	Weibo weibo = null;

	public SinaWeibo(Activity activity) {
		MobeeLog.logAlloc(this);
		this.activity = activity;
		weibo = Weibo.getInstance();
	}

	/**
	 * Sets the authorization header globally through Utility before storing the token, and returns
	 * true in every case.
	 */
	public boolean login(String sina_access_token) {
		Utility.setAuthorization(new Oauth2AccessTokenHeader());

		AccessToken accessToken = new AccessToken(sina_access_token,
				"YOUR_SINA_APP_SECRET");
		weibo.setAccessToken(accessToken);

		return true;
	}

	public void share2weibo(String content, String sina_picpath, String annotations)
			throws WeiboException {
		String access_token = "";
		String consumer_secret = "YOUR_SINA_APP_SECRET";

		// Prefer the token held by Weibo, fall back to the stored user token
		if (weibo.getAccessToken() != null) {
			access_token = weibo.getAccessToken().getToken();
		}

		// An empty token counts as missing, the same as null.
		if (access_token == null || access_token.length() < 1) {
			access_token = UserAccountMng.getUserInfoValue(activity, "sina_access_token");
		}

		// The annotations argument is passed through; the annotations field is not used here.
		weibo.share2weibo(activity, access_token, consumer_secret, content,
				sina_picpath, annotations);
	}

	/**
	 * Expects a token to be set on the singleton, for example by login, before it is called.
	 */
	public String getSinaAccessToken() {
		return weibo.getAccessToken().getToken();
	}

	public String getPublicTimeLine() throws WeiboException {
		String url = Weibo.getSERVER() + "statuses/public_timeline.json";

		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		// The query carries the stored user token, while the request itself is given the
		// singleton's token.
		String token = UserAccountMng.getUserInfoValue(activity, "sina_access_token");
		bundle.add("access_token", token);
		// Asks for up to 50 timeline entries.
		bundle.add("count", "50");
		String rt = weibo.request(activity.getApplicationContext(), url, bundle,
				"GET", weibo.getAccessToken());
		return rt;
	}

	public String getFriendsTimeLine() throws WeiboException {
		String url = Weibo.getSERVER() + "statuses/friends_timeline.json";

		// Uses only the stored user token and builds its own AccessToken from it, so this call
		// does not depend on login having run.
		String token = UserAccountMng.getUserInfoValue(activity, "sina_access_token");
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", "YOUR_SINA_APP_KEY");
		bundle.add("access_token", token);
		bundle.add("base_app", "1");
		AccessToken accessToken = new AccessToken(token, "YOUR_SINA_APP_SECRET");
		String rt = weibo.request(activity.getApplicationContext(), url, bundle,
				"GET", accessToken);
		return rt;
	}

	/**
	 * Returns "" when the response is not JSON or has no "screen_name".
	 */
	public String getNickName() throws WeiboException {
		String nick_name = "";
		String url = Weibo.getSERVER() + "users/show.json";

		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		bundle.add("access_token", getSinaAccessToken());
		// Sends the uid that getUID stored on Weibo.
		bundle.add("uid", Weibo.getUID());

		String rt = weibo.request(activity.getApplicationContext(), url, bundle,
				"GET", weibo.getAccessToken());

		try {
			JSONObject jsonObject = new JSONObject(rt);
			nick_name = jsonObject.getString("screen_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return nick_name;
	}

	/**
	 * Parses "uid" from the response and stores it on Weibo. If parsing fails, it returns "" and
	 * leaves the stored uid unchanged.
	 */
	public String getUID() throws WeiboException {
		String url = Weibo.getSERVER() + "account/get_uid.json";
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		bundle.add("access_token", getSinaAccessToken());
		String rt = weibo.request(activity.getApplicationContext(), url, bundle,
				"GET", weibo.getAccessToken());

		String uid = "";
		try {
			uid = new JSONObject(rt).getString("uid");
			Weibo.getInstance();
			Weibo.setUID(uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return uid;
	}
}
