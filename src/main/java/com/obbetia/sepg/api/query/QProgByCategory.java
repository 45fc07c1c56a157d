/*
 * Queries program data by category through the shared SepgQuery: the category list, the programs
 * playing now in a category, and the forecast programs for a category. Each method gates on
 * checkServiceNullAndSleep, logs, calls the server interface, sends exceptions to handleException
 * and replaces a null result with handlerErrResponse for its response class.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.CategoryListResponse;
import com.obbetia.sepg.api.response.ForecastProgListResponse;
import com.obbetia.sepg.api.response.PlayingProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QProgByCategory extends BaseQ {
	static QProgByCategory inst = null;
	/**
	 * The first call binds the query; later calls return the same instance whatever query they
	 * pass.
	 */
	public static QProgByCategory I(SepgQuery q){
		if(inst == null){
			inst = new QProgByCategory();
			inst.mQuery = q;
		}
		return inst;
	}
	
	public CategoryListResponse getCategoryList() {
		CategoryListResponse response = null;
		String info = "getCategoryList()";
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i(info + "");
				response = mQuery.mServerInterface.getCategoryList();
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (response == null) {
			// This covers a failed service check, a thrown exception and a null reply alike.
			response = mQuery.handlerErrResponse("getCategoryList", CategoryListResponse.class);
		}
		return response;
	}
	
	public PlayingProgListResponse getPlayingProgEventList(int categoryServerID){
		PlayingProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getPlayingProgEventList " + categoryServerID);
				response = mQuery.mServerInterface.getPlayingProgEventList(categoryServerID);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (response == null) {
			response = mQuery.handlerErrResponse("getPlayingProgEventList", PlayingProgListResponse.class);
		}
		return response;
	}
	
	/**
	 * Unlike getPlayingProgEventList, this takes a plain categoryID; both methods forward their
	 * argument unchanged.
	 */
	public ForecastProgListResponse getForecastProgList(int categoryID){
		ForecastProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getForecastProgList " + categoryID);
				response = mQuery.mServerInterface.getForecastProgList(categoryID);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (response == null) {
			response = mQuery.handlerErrResponse("getForecastProgList", ForecastProgListResponse.class);
		}
		return response;
	}
	
}
