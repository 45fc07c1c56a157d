/*
 * Wraps the server calls that fetch what buddies are watching and the attention links between
 * buddies and programmes. It shares one lazily created instance tied to the first SepgQuery given
 * to I. Each method calls mQuery.mServerInterface only when mQuery.checkServiceNullAndSleep allows
 * it and sends exceptions to mQuery.handleException. It falls back to mQuery.handlerErrResponse
 * when no response is obtained.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.social.AttentionBuddyListResponse;
import com.obbetia.sepg.api.response.social.AttentionProgListResponse;
import com.obbetia.sepg.api.response.social.BuddyWatchingProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QSocialWatchingAttention extends BaseQ{
	static QSocialWatchingAttention inst;

	/**
	 * The query is bound only when the instance is first created; later arguments are ignored.
	 */
	public static QSocialWatchingAttention I(SepgQuery q) {
		if (inst == null) {
			inst = new QSocialWatchingAttention();
			inst.mQuery = q;
		}
		return inst;
	}
	/**
	 * 获取朋友正在观看的节目列表
	 */
	public BuddyWatchingProgListResponse getBuddyWatchingProgList() {
		BuddyWatchingProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				response = mQuery.mServerInterface.getBuddyWatchingProgList();
				// Logs the size of the list in the response just returned.
				SepgLog.i("getBuddyWatchingProgList " +response.list.size());
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getBuddyWatchingProgList",BuddyWatchingProgListResponse.class) : response;
	}
	
	/**
	 * This lookup is keyed on an int programme id, while getAttentionProgListByBuddy is keyed on a
	 * String user id.
	 */
	public AttentionBuddyListResponse getAttentionBuddyListByProg(int progId) {
		AttentionBuddyListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getAttentionBuddyListByProg" + " ");
				response = mQuery.mServerInterface.getAttentionBuddyListByProg(progId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getAttentionBuddyListByProg",
				AttentionBuddyListResponse.class) : response;
	}

	public AttentionProgListResponse getAttentionProgListByBuddy(String buddyUserId){
		AttentionProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getAttentionProgListByBuddy" + " ");
				response = mQuery.mServerInterface.getAttentionProgListByBuddy(buddyUserId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getAttentionProgListByBuddy",
				AttentionProgListResponse.class) : response;
	}
}
