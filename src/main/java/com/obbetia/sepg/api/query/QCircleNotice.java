/*
 * Wraps circle notice operations around the shared SepgQuery. Each method gates on
 * checkServiceNullAndSleep, logs, calls the server interface inside a try, and falls back to
 * handlerErrResponse when no response came back.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.circle.CircleNewNoticeResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QCircleNotice extends BaseQ {
	static QCircleNotice inst = null;
	
	/**
	 * Creates the single instance on the first call; the query passed on later calls is ignored,
	 * so every caller shares the first one.
	 */
	public static QCircleNotice I(SepgQuery q){
		if(inst == null){
			inst= new QCircleNotice();
			inst.mQuery = q;
		}
		return inst;
	}
	
	// No service call is made here, so this always yields the error response.
	public CircleNewNoticeResponse hasNewNotice() {
		CircleNewNoticeResponse ret = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try{
				SepgLog.i("socialHasNewNotice ");
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		if (ret == null) {
			ret = mQuery.handlerErrResponse("circleHasNewNotice", CircleNewNoticeResponse.class);
		}
		return ret;		
	}
	
	public BaseResponse reportRefreshList(SendRefreshInfo info){
		BaseResponse ret = null;
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i("reportRefreshList ");
				ret = mQuery.mServerInterface.socialReportRefreshList(info);
			}catch(Exception ex){
				mQuery.handleException(ex);
			}
		}
		// ret is still null here when the service check fails, the call throws, or the server
		// returns null.
		if (ret == null) {
			ret = mQuery.handlerErrResponse("reportRefreshList", BaseResponse.class);
		}
		return ret;
	}

}
