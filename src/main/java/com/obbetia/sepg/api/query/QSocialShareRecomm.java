package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.ItemListResponse;
import com.obbetia.sepg.api.response.social.RecommendInfoResponse;
import com.obbetia.sepg.api.response.social.ShareInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;

import java.util.List;

public class QSocialShareRecomm extends BaseQ{
	/**
	 * Shared instance; it stays null until the first call to I.
	 */
	static QSocialShareRecomm inst;
	/**
	 * The SepgQuery is stored only on the first call. Later calls return the same instance and
	 * ignore their argument, so every method uses whichever query object arrived first.
	 */
	public static QSocialShareRecomm I(SepgQuery q){
		if(inst==null){
			inst = new QSocialShareRecomm();
			inst.mQuery = q;
		}
		return inst;
	}
	
	public BaseResponse sendShareInfo(SendItemInfo shareInfo){
		BaseResponse response = null;
		// When this check returns false the server is not called, response stays null and the
		// fallback below is returned.
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("sendShareInfo" + " ");
				response = mQuery.mServerInterface.sendShareInfo(shareInfo);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		// The method name and response class go to handlerErrResponse. A null reply from the
		// server and a call that threw both end up here.
		return (response == null) ? mQuery.handlerErrResponse("sendShareInfo",
				BaseResponse.class) : response;
	}
	
	public ItemListResponse getShareInfoList(int pageIndex,int numberPerPage){
		ItemListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				response = mQuery.mServerInterface.getShareInfoList(pageIndex, numberPerPage);
				// The size is read after the assignment, so it logs how many items came back for
				// the requested page.
				SepgLog.i("getShareInfoList" + " size "+response.itemList.size());
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getShareInfoList",
				ItemListResponse.class) : response;
	}
	
	public ItemListResponse getMyShareList(int pageIndex,int numberPerPage){
		ItemListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				response = mQuery.mServerInterface.getMyShareList(pageIndex, numberPerPage);
				SepgLog.i("getMyShareList" + " size "+response.itemList.size());
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getMyShareList",
				ItemListResponse.class) : response;
	}
	
	public ShareInfoResponse getShareInfo(String shareId){
		ShareInfoResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getShareInfo" + " ");
				response = mQuery.mServerInterface.getShareInfo(shareId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getShareInfo",
				ShareInfoResponse.class) : response;
	}
	
	/**
	 * The item and the recipient list go to the server together in a single call, both unchanged.
	 */
	public BaseResponse pushRecommend(SendItemInfo recomInfoTemp,List<String> destUserList){
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("pushRecommend" + " ");
				response = mQuery.mServerInterface.pushRecommend(recomInfoTemp, destUserList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("pushRecommend",
				BaseResponse.class) : response;
	}
	
	public ItemListResponse getRecommendInfoList(int pageIndex,int numberPerPage){
		ItemListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getRecommendInfoList" + " ");
				response = mQuery.mServerInterface.getRecommendInfoList(pageIndex, numberPerPage);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getRecommendInfoList",
				ItemListResponse.class) : response;
	}
	
	public ItemListResponse getMyRecommendList(int pageIndex,int numberPerPage){
		ItemListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getMyRecommendList" + " ");
				response = mQuery.mServerInterface.getMyRecommendList(pageIndex, numberPerPage);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getMyRecommendList",
				ItemListResponse.class) : response;
	}
	
	public RecommendInfoResponse getRecommendInfo(String recomId){
		RecommendInfoResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getRecommendInfo" + " ");
				response = mQuery.mServerInterface.getRecommendInfo(recomId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getRecommendInfo",
				RecommendInfoResponse.class) : response;
	}
	
	/**
	 * There are no arguments, so which recommendation counts as next is decided by the server
	 * interface rather than by any state kept here.
	 */
	public RecommendInfoResponse getNextRecommendInfo(){
		RecommendInfoResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getNextRecommendInfo" + " ");
				response = mQuery.mServerInterface.getNextRecommendInfo();
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getNextRecommendInfo",
				RecommendInfoResponse.class) : response;
	}
}
