/*
 * Refreshes the stored nicknames of the user's bound Tencent, Sina and Renren accounts, and runs
 * as a Runnable. It blanks all three nickname keys first. Then, for each bound account with a
 * non-empty token, it asks that provider for the name and stores it. Last, it sends message 100 to
 * the activity's handler.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

import com.talritor.tvguide.share.RenRenShareUtils;
import com.talritor.tvguide.share.sinaweibo.AccessToken;
import com.talritor.tvguide.share.sinaweibo.Weibo;

import java.net.URLDecoder;
import java.util.List;

public final class UserBindInfoLoader  implements Runnable {
	
	private UserInfoDetailActivity activity;

	public UserBindInfoLoader(UserInfoDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Both branches blank the three nickname keys first. An account missing from the list, or
		// one whose lookup fails, therefore shows an empty name.
		if (UserInfoDetailActivity.getWeiboAccounts(activity) == null || UserInfoDetailActivity.getWeiboAccounts(activity).size() <= 0) {
			AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "renren_user_nickname", "");
			AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "qq_user_nickname", "");
			AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "sina_user_nickname", "");
		} else {
			AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "sina_user_nickname", "");
			AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "qq_user_nickname", "");
			AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "renren_user_nickname", "");
			
			String nick_name = "";
			// weiboId must be non-null for every entry. Entries whose token is null or empty are
			// skipped and keep the blank name.
			for (AccountInfo userBindInfo : (List<AccountInfo>) UserInfoDetailActivity.getWeiboAccounts(activity)) {
				if (userBindInfo.weiboId.equalsIgnoreCase("tencent")) {
					if (userBindInfo.accessToken!=null && userBindInfo.accessToken.length()>0) {
						QqWeiboClient qqWeiBoClient = new QqWeiboClient();
						nick_name = "";
						try {
							// signed with the token's secret kept at sign-in (qq_user_id), as the share code signs
							nick_name = qqWeiBoClient.getUserNick(userBindInfo.accessToken,
									AccountPrefs.getAccountValue(UserInfoDetailActivity.getContext(activity), "qq_user_id"), "json");
						} catch (Exception e) {
							// the nickname stays empty when the request fails
						}
						AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "qq_user_nickname", nick_name);
					}
				}
				
				if (userBindInfo.weiboId.equalsIgnoreCase("sina")) {
					if (userBindInfo.accessToken!=null && userBindInfo.accessToken.length()>0) {
						AccessToken oAuthAccessToken = new AccessToken(userBindInfo.accessToken, "YOUR_WEIBO_APP_SECRET");
						// Puts the token and user id into shared static Weibo state before the
						// fetcher is created; they remain there after the loop.
						Weibo.getInstance().setAccessToken(oAuthAccessToken);
						Weibo.setUID(userBindInfo.weiboUserId);
						
						WeiboUserInfoFetcher fetcher = new WeiboUserInfoFetcher(activity);
						nick_name = "";
						try {
							// The key was blanked above, so a stored name is reused only if an
							// earlier sina entry in this same list already wrote one.
							if ( ((AccountPrefs.getAccountValue(UserInfoDetailActivity.getContext(activity), "sina_user_nickname")!=null) && (AccountPrefs.getAccountValue(UserInfoDetailActivity.getContext(activity), "sina_user_nickname").length() >0) ) ) {
								nick_name = AccountPrefs.getAccountValue(UserInfoDetailActivity.getContext(activity), "sina_user_nickname");
							} else {
								nick_name = fetcher.fetchScreenName();
							}
						} catch (Exception e) {
							UserInfoDetailActivity.getLogger(activity).logError("get sina weibo nick name exception, e: " + e.toString());
							// A failure leaves the name empty unless the exception message equals
							// this exact text. In that case a fixed prompt text is stored as the
							// name instead.
							if ( "已过期".equals(e.getMessage())) {
								nick_name = "授权已过期，请重新登录进行授权!";
							}
						}
						
						AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "sina_user_nickname", nick_name);
					}
				}
				
				if (userBindInfo.weiboId.equalsIgnoreCase("renren")) {
					if (userBindInfo.accessToken!=null && userBindInfo.accessToken.length()>0) {
						nick_name = "";
						try {
							Log.i("", "userBindInfo.accessToken: " + userBindInfo.accessToken.length());
							// The decoded token is written back into the AccountInfo entry itself,
							// so the list holds it decoded afterwards.
							userBindInfo.accessToken = URLDecoder.decode(userBindInfo.accessToken, "UTF-8");
							String[] basicInfo = RenRenShareUtils.getNickName(userBindInfo.accessToken);
							if(basicInfo!=null){
								// The second element of the returned array is taken as the
								// nickname. A null array leaves the name empty.
								nick_name = basicInfo[1];
							}
						} catch (Exception e) {
							e.printStackTrace();
							if ( "已过期".equals(e.getMessage())) {
								nick_name = "授权已过期，请重新登录进行授权!";
							}
						}
						
						AccountPrefs.putAccountValue(UserInfoDetailActivity.getContext(activity), "renren_user_nickname", nick_name);
					}
				}
			}
		}
		// Sent only after every key has been written, including when a lookup failed and was
		// caught.
		UserInfoDetailActivity.getHandler(activity).sendEmptyMessage(100);
	}

}
