package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.circle.CircleGroupListResponse;
import com.obbetia.sepg.api.response.circle.CircleListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QCircle extends BaseQ {
	static QCircle inst;

	/**
	 * The query argument is used only on the first call.
	 */
	public static QCircle I(SepgQuery query) {
		if (inst == null) {
			inst = new QCircle();
			inst.mQuery = query;
		}
		return inst;
	}

	public CircleGroupListResponse getCircleGroupList() {
		CircleGroupListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getCircleGroupList ");
				response = mQuery.mServerInterface.getCircleGroupList();

			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getCircleGroupList", CircleGroupListResponse.class)
				: response;
	}

	/**
	 * keywords goes to the server as given, with no trimming or null check here.
	 */
	public CircleListResponse searchCircles(String keywords) {
		CircleListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("searchCircles ");
				response = mQuery.mServerInterface.searchCircles(keywords);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("searchCircles", CircleListResponse.class) : response;
	}

	/**
	 * startNo and count pass straight through as the page window; no range check is made here, so
	 * range handling is left to the server interface.
	 */
	public CircleListResponse getRecommProgCircleList(int startNo, int count) {
		CircleListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getRecommProgCircleList ");
				response = mQuery.mServerInterface.getRecommProgCircleList(startNo, count);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		// The operation name passed here labels the error response for this call.
		return (response == null) ? mQuery.handlerErrResponse("getRecommProgCircleList", CircleListResponse.class)
				: response;
	}

	public CircleListResponse getMyJoinedProgCircleList(int startNo, int count) {
		CircleListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getMyJoinedProgCircleList ");
				response = mQuery.mServerInterface.getMyJoinedProgCircleList(startNo, count);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getMyJoinedProgCircleList", CircleListResponse.class)
				: response;
	}

	/**
	 * Uses the same startNo and count paging as the other list methods, forwarded unchanged.
	 */
	public CircleListResponse getRecommFansCircleList(int startNo, int count) {
		CircleListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getRecommFansCircleList ");
				response = mQuery.mServerInterface.getRecommFansCircleList(startNo, count);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getRecommFansCircleList", CircleListResponse.class)
				: response;
	}

	public CircleListResponse getMyJoinedFansCircleList(int startNo, int count) {
		CircleListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getMyJoinedFansCircleList ");
				response = mQuery.mServerInterface.getMyJoinedFansCircleList(startNo, count);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("getMyJoinedFansCircleList", CircleListResponse.class)
				: response;
	}
}
