/*
 * Wraps the account and buddy calls of the remote server interface behind one lazily created
 * shared instance, bound to the first SepgQuery handed to I. Each method sends its server call
 * only when mQuery.checkServiceNullAndSleep allows it and routes exceptions to
 * mQuery.handleException. A missing response is replaced by the object mQuery.handlerErrResponse
 * builds from the method's tag and response class.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.BuddyListResponse;
import com.obbetia.sepg.api.response.social.UserInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QSocialUser extends BaseQ {
	static QSocialUser inst;

	/**
	 * Later calls return the stored instance and ignore their SepgQuery argument.
	 */
	public static QSocialUser I(SepgQuery q) {
		if (inst == null) {
			inst = new QSocialUser();
			inst.mQuery = q;
		}
		return inst;
	}
	
	public UserInfoResponse login(String mobile, String passport) {
		UserInfoResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				// The mobile number is written to the log only when isRunByMobile is false.
				if (!mQuery.isRunByMobile) {
					SepgLog.i("login(userId: " + mobile + ")");
				}
				
				response = mQuery.mServerInterface.login(mobile, passport);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("login",
				UserInfoResponse.class) : response;
	}
	
	/**
	 * 用户名登陆
	 */
	public UserInfoResponse loginByUsername(String userName, String passport){
		// Follows the same path as login, but logs the username on every call, without the
		// isRunByMobile check.
		UserInfoResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("loginByUsername" + " username: "+ userName);
				response = mQuery.mServerInterface.loginByUsername(userName, passport);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("loginByUsername",
				UserInfoResponse.class) : response;
	}

	/**
	 * 用户上线
	 */
	public BaseResponse updateOnline(String mobile, int serviceId) {
		// This log line runs before the service check, so it is written even when no server call
		// follows.
		SepgLog.i("updateOnline( " + mobile + ", " + serviceId + ")");
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				response = mQuery.mServerInterface.updateOnline(mobile,serviceId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("updateOnline",BaseResponse.class) : response;
	}

	
	/**
	 * 退出登录
	 */
	public BaseResponse logout() {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("logout() ");
				// logout and logoutUndisturbed share one server call and differ only in the mode
				// string: "offline" here and "undisturbed" below.
				response = mQuery.mServerInterface.logout("offline");
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("logout",BaseResponse.class) : response;
	}
	
	public BaseResponse logoutUndisturbed() {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("logoutUndisturbed() ");
				response = mQuery.mServerInterface.logout("undisturbed");
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("logoutUndisturbed",BaseResponse.class) : response;
	}

	/**
	 * 获取绑定的用户信息
	 */
	public UserInfoResponse getBindUserInfo() {
		UserInfoResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getBindUserInfo " );
				response = mQuery.mServerInterface.getBindUserInfo();
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		return (response == null) ? mQuery.handlerErrResponse(
				"getBindUserInfo", UserInfoResponse.class) : response;
	}
	
	public BaseResponse uploadPhonebook(String contentString){
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("uploadPhonebook() ");
				response = mQuery.mServerInterface.uploadPhonebook(contentString);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		// The tag here includes parentheses, "uploadPhonebook()", unlike the bare method names the
		// other methods pass.
		return (response == null) ? mQuery.handlerErrResponse("uploadPhonebook()",BaseResponse.class) : response;
	}
	
	/**
	 * 获取好友列表
	 */
	public BuddyListResponse getBuddyList() {
		BuddyListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				response = mQuery.mServerInterface.getBuddyList();
				// Logs the number of entries in the returned buddyList right after the call.
				SepgLog.i("getBuddyList() size "+response.buddyList.size());
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getBuddyList", BuddyListResponse.class) : response;
	}
}
