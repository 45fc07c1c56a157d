/*
 * Handles account-level social calls: phonebook upload, online status, login by passport or by
 * username and password, logout, the bound user's info and the buddy list. The two server logins
 * store the id, passport and QR code through Const.saveConfig, fill userInfo and buddyList from
 * the first two parsed models, and start socialRecommTask.doGetNewRecommItem when the returned
 * nickname is non-empty. Logout clears the stored config only for the Offline status. The
 * remaining calls send Const.social_user_id and copy status and message into their response,
 * catching and optionally printing exceptions.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.common.SepgEnum.LogonStatus;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.BuddyListResponse;
import com.obbetia.sepg.api.response.social.UserInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeString;
import com.talritor.tvguide.Base64Obfuscator;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XUserInfo;
import com.obbetia.sepg.service.xml.model.list.XBuddyList;

public class Q_SocialUser extends BaseQuery {

	public Q_SocialUser(GlobalShare share) {
		super(share);
	}	
	
	/**
	 * Posts the given XML body as it stands, with no user id parameter, and returns only the
	 * status and message.
	 */
	public BaseResponse uploadPhonebook(String phoneListXml) {
		BaseResponse response = new BaseResponse();
		try {
			QueryResponse queryResponse = mShare.http.postXml("tv_contact/upload_phonebook.action", phoneListXml);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;		
	}
	
	/**
	 * Makes no request here: it hands the ids to the heartbeat server and returns the shared
	 * playingReportResponse object, so callers get the same instance each time.
	 */
	public BaseResponse updateOnline(String userId, int channelServerId) {
		mShare.heartBeatServer.setUserIdAndChannelId(userId, channelServerId);
		return mShare.playingReportResponse;
	}

	public UserInfoResponse login(String userId, String bqsPassport) {
		UserInfoResponse response = new UserInfoResponse();
		// On mobile, the passport is saved and status 200 is returned without contacting the
		// server.
		if(Const.isRunByMobile) {
			Const.saveConfig(mShare.mService, userId, bqsPassport, ""); // 备份passport 即使之前已经登录过,只要运行过, 则会备份好
			response.statusCode = 200;
			return response;
		}
		try {
			// Only the passport is URL-encoded. userId goes into the query string unchanged.
			QueryResponse queryResponse = mShare.http.query("tv_contact/login_post.action",
					"user_id=" + userId + "&bqsPassport=" + WeString.urlEncode(bqsPassport));
			if (queryResponse != null) {
				// The caller's passport is saved as soon as any response arrives. When models are
				// present, it is replaced by the server's values just below.
				Const.saveConfig(mShare.mService, userId, bqsPassport, "");
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XUserInfo xui = (XUserInfo) models[0];
					ModelUtil.putUserInfo(response.userInfo, xui);
					Const.saveConfig(mShare.mService, userId, xui.getPassport(), xui.getQRCode()); // 用服务器返回的passport
					// The second model is read as the buddy list. That index is not checked
					// against the array length.
					XBuddyList xbi = (XBuddyList) models[1];
					ModelUtil.putBuddyList(response.buddyList, xbi);
					// A non-empty nickname is taken as a completed login and triggers the fetch of
					// new recommendations.
					if(!response.userInfo.nickName.equals("")) { // logined
						mShare.socialRecommTask.doGetNewRecommItem();
					}
				}
			}			
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public UserInfoResponse loginByUsername(String name, String password) {
		UserInfoResponse response = new UserInfoResponse();
		try {
			QueryResponse queryResponse = mShare.http.queryEncoded("tv_contact/login_post.action",
					"username=" + WeString.urlEncode(name) + "&password=" + WeString.urlEncode(Base64Obfuscator.obfuscate(password)));
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XUserInfo xui = (XUserInfo) models[0];
					ModelUtil.putUserInfo(response.userInfo, xui);
					// The saved id comes from the parsed user info rather than from the caller.
					// The numeric id becomes a string by concatenation with "".
					Const.saveConfig(mShare.mService, response.userInfo.id + "", response.userInfo.passport, xui.getQRCode());
					XBuddyList xbi = (XBuddyList) models[1];
					ModelUtil.putBuddyList(response.buddyList, xbi);
					if(!response.userInfo.nickName.equals("")) { // logined
						mShare.socialRecommTask.doGetNewRecommItem();
					}
				}
			}			
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * The dev_logon_status string goes to the server as given.
	 */
	public UserInfoResponse logout(String dev_logon_status) {
		UserInfoResponse response = new UserInfoResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/logout_post.action", "user_id="
					+ Const.social_user_id + "&dev_logon_status=" + dev_logon_status);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
			}
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		// Sits outside the try block, so the stored config is cleared for the Offline status even
		// when the request threw or returned nothing.
		if (SepgEnum.loginStatusStr(LogonStatus.Offline).equals(dev_logon_status))
			Const.logoutSaveConfig(mShare.mService);
		return response;
	}

	public UserInfoResponse bindUserInfo() {
		UserInfoResponse response = new UserInfoResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_bind_user_info.action", "user_id="
					+ Const.social_user_id);
			if (queryResponse != null) {
				// models[0] and models[1] are read without a length check. Any exception skips the
				// status assignment, which comes after the parsing.
				XModel[] models = queryResponse.getModels();
				XUserInfo xui = (XUserInfo) models[0];
				ModelUtil.putUserInfo(response.userInfo, xui);
				XBuddyList xbi = (XBuddyList) models[1];
				ModelUtil.putBuddyList(response.buddyList, xbi);
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
			}			
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	public BuddyListResponse buddyList() {
		BuddyListResponse response = new BuddyListResponse();
		try {
			QueryResponse queryResponse = mShare.http.query("tv_contact/get_buddy_list.action", "user_id="
					+ Const.social_user_id);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XBuddyList xbl = (XBuddyList) models[0];
					// echoTestString is called on the parsed list before its entries are copied
					// into the response.
					xbl.echoTestString();
					ModelUtil.putBuddyList(response.buddyList, xbl);
				}
			}			
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

}
