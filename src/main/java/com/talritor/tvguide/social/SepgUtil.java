/*
 * Lazily creates one shared network API client from the config.properties asset and the device's
 * host setting, then builds the social menus through SepgConst.init. getAdapter switches between
 * the friends-circle and myself list adapters, each built once and reused; it marks which one is
 * current and loads its data on threadPool, while threadPoolPic serves picture fetches. init must
 * run before getInstance, sepgApi or getAdapter, and the callbacks must be set before the
 * getAdapter call that first builds an adapter.
 */
package com.talritor.tvguide.social;

import android.app.Activity;
import android.util.Log;

import com.talritor.common.account.UserAccountMng;
import com.talritor.common.network.NetworkConst;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.adapter.SocialFriendsCircleAdapter;
import com.talritor.tvguide.social.adapter.SocialMyselfAdapter;
import com.obbetia.sepg.api.TVGuideNetAPI;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.ServiceConfig;
import com.obbetia.sepg.api.model.social.CommentInfo;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SepgUtil {

	public static SepgUtil instance;

	private TVGuideNetAPI sepgApi;

	Activity mContext;

	public static ExecutorService threadPool = Executors.newFixedThreadPool(2);

	public static ExecutorService threadPoolPic = Executors.newFixedThreadPool(2);

	public static SocialFriendsCircleAdapter friendsCircleAdapter;

	public static SocialMyselfAdapter myselfAdapter;

	SocialBaseAdapter adapter = null;

	public static final int CURRENT_TAG_FRIENDSCRICLE = 1;

	public static final int CURRENT_TAG_MYSELF = 2;

	private int currTag;

	/**
	 * Only the first call configures anything; later calls return the existing instance and ignore
	 * their context.
	 */
	public static SepgUtil init(Activity context) {
		if (instance == null) {
			instance = new SepgUtil();
			// 初始化sepgapi
			Properties properties = new Properties();
			try {
				InputStream inputStream = context.getAssets().open("config.properties");
				try {
					properties.load(inputStream);
				} finally {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String testUrl = properties.getProperty("server_host");

			String serverHost = NetworkConst.getIpString(context);

			String authFile = "scert_sdt_testing";

			// authFile keeps its first value unless server_host contains the substring checked
			// here.
			if (testUrl.contains("11.209")) {

				authFile = "scert_10_209";
			}
			ServiceConfig config = new ServiceConfig();
			// A non-empty host from NetworkConst takes precedence over server_host from the
			// properties file.
			if (serverHost == null || serverHost.length() <= 0) {
				config.serverHost = testUrl;
			} else {
				config.serverHost = serverHost;
			}
			config.authFile = authFile;
			config.picCacheFolder = LocalFileMng.getSaveIconPath();
			instance.sepgApi = new TVGuideNetAPI(context, config);

			instance.mContext = context;
			SepgConst.init(context);

		}
		return instance;
	}

	public static void clear() {
		SepgConst.clear();
	}

	public static SepgUtil getInstance() {
		return instance;
	}

	/**
	 * Refreshes the login with the stored user id and passport on every call before returning the
	 * client; sepgApi2 skips that step.
	 */
	public TVGuideNetAPI sepgApi() {

		updateUserPassport();
		Log.i("", "sepgApi: " + sepgApi.toString());
		return sepgApi;
	}

	public TVGuideNetAPI sepgApi2() {

		return sepgApi;
	}

	public void updateUserPassport() {

		String userId = UserAccountMng.getUserInfoValue(mContext, "userid");
		String token = UserAccountMng.getPassport(mContext);

		MobeeLog.logVerbose("get user_passport:" + token);

		sepgApi.login(userId, token);
	}

	public SocialBaseAdapter getAdapter(String subMenuId) {
		MobeeLog.logVerbose("getAdapter subMenuId " + subMenuId);

		LazyLoadBitmapMng.releaseImageCache();

		// Only these two ids are handled; any other id leaves adapter as it was before the call.
		if (subMenuId.equals("social_friends_circle")) {
			if (friendsCircleAdapter == null) {
				// The callbacks are handed over only when the adapter is first built, so setting
				// them later does not reach an adapter that already exists.
				friendsCircleAdapter = new SocialFriendsCircleAdapter(mContext, fristPageCallback);
				friendsCircleAdapter.setFepgCommentCallback(fepgCommentCallback);
			}
			adapter = friendsCircleAdapter;
			adapter.mMenuItem.isCurrent = true;
			// Marking the other adapter not current stops its picture queue in
			// SepgLoadPictureUtil.doLoadImage, and clear empties that queue.
			if (myselfAdapter != null) {
				myselfAdapter.mMenuItem.isCurrent = false;
				myselfAdapter.picUtil.clear();
			}
			currTag = CURRENT_TAG_FRIENDSCRICLE;
		} else if (subMenuId.equals("social_myself")) {
			if (myselfAdapter == null) {
				myselfAdapter = new SocialMyselfAdapter(mContext, fristPageCallback);
				myselfAdapter.setFepgCommentCallback(fepgCommentCallback);
			}
			adapter = myselfAdapter;
			adapter.mMenuItem.isCurrent = true;
			if (friendsCircleAdapter != null) {
				friendsCircleAdapter.mMenuItem.isCurrent = false;
				friendsCircleAdapter.picUtil.clear();
			}
			currTag = CURRENT_TAG_MYSELF;
		}

		adapter.picUtil.clear();
		// The task reads the adapter field when it runs, so a later getAdapter call before it
		// starts can change which adapter loads; this method returns before any data is loaded.
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				if (adapter != null) {
					adapter.loadData();
				}
			}
		});

		return adapter;
	}

	public int getCurrTag() {
		return currTag;
	}

	private ProgramGuideCallback.SocialFepgCallback fristPageCallback;

	public void setFristPageCallbacks(ProgramGuideCallback.SocialFepgCallback callbacks) {
		this.fristPageCallback = callbacks;
	}

	private ProgramGuideCallback.SocialFepgCommentCallback fepgCommentCallback;

	public void setFristPageCommentCallback(ProgramGuideCallback.SocialFepgCommentCallback callback) {
		this.fepgCommentCallback = callback;
	}

	public void friendsCricleUpdateCommentView(SepgEnum.ItemType type, int commentId,
			CommentInfo commentInfo) {

		if (friendsCircleAdapter != null) {
			friendsCircleAdapter.updateCommetView(type, commentId, commentInfo);
		}
	}

	public void mySlefUpdateCommentView(SepgEnum.ItemType type, int commentId,
			CommentInfo commentInfo) {

		if (myselfAdapter != null) {
			myselfAdapter.updateCommentView(type, commentId, commentInfo);
		}
	}

	public static void clearThreadPool() {
		// shutdownNow interrupts running tasks and drops queued ones; fresh two-thread pools
		// replace both, and because the fields are static, callers see the new pools on their next
		// read.
		threadPoolPic.shutdownNow();
		threadPool.shutdownNow();

		threadPoolPic = null;
		threadPool = null;

		threadPool = Executors.newFixedThreadPool(2);
		threadPoolPic = Executors.newFixedThreadPool(2);
	}

	/**
	 * Used by SepgLoadPictureUtil.lock; only picture fetches are dropped, while data loads on
	 * threadPool keep running.
	 */
	public static void clearPicThreadPool() {
		threadPoolPic.shutdownNow();
		threadPoolPic = null;
		threadPoolPic = Executors.newFixedThreadPool(2);
	}
}
