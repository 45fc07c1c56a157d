package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.circle.SendCircleInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.circle.CheckCircleNameResponse;
import com.obbetia.sepg.api.response.circle.CircleInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;

import java.util.List;

public class QCircleMng extends BaseQ {
	static QCircleMng inst;

	/**
	 * Later query arguments are ignored once the instance exists.
	 */
	public static QCircleMng I(SepgQuery query) {
		if (inst == null) {
			inst = new QCircleMng();
			inst.mQuery = query;
		}
		return inst;
	}

	public CheckCircleNameResponse checkCircleName(SepgEnum.CircleType circleType, String circleName) {
		CheckCircleNameResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("checkCircleName ");
				// The server interface takes the circle type as a string, so the enum is mapped
				// through SepgEnum.circleTypeStr before the call.
				response = mQuery.mServerInterface.checkCircleName(SepgEnum.circleTypeStr(circleType), circleName);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("checkCircleName", CheckCircleNameResponse.class)
				: response;
	}

	/**
	 * No fields of circleInfo are checked here; it is forwarded as is.
	 */
	public BaseResponse createCircle(SendCircleInfo circleInfo) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("createCircle ");
				response = mQuery.mServerInterface.createCircle(circleInfo);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("createCircle", BaseResponse.class) : response;
	}

	/**
	 * circleId selects the circle and circleInfo carries the new values, in the same
	 * SendCircleInfo type that createCircle uses.
	 */
	public BaseResponse changeCircleInfo(int circleId, SendCircleInfo circleInfo) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("changeCircleInfo ");
				response = mQuery.mServerInterface.changeCircleInfo(circleId, circleInfo);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("changeCircleInfo", BaseResponse.class) : response;
	}

	public CircleInfoResponse getCircleInfo(int circleId) {
		CircleInfoResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("changeCircleInfo ");
				response = mQuery.mServerInterface.getCircleInfo(circleId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("changeCircleInfo", CircleInfoResponse.class) : response;
	}

	/**
	 * closeCircle, reopenCircle and requestReopenCircle each take only circleId and differ only in
	 * the interface method they call.
	 */
	public BaseResponse closeCircle(int circleId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("closeCircle ");
				response = mQuery.mServerInterface.closeCircle(circleId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("closeCircle", BaseResponse.class) : response;
	}

	public BaseResponse reopenCircle(int circleId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("reopenCircle ");
				response = mQuery.mServerInterface.reopenCircle(circleId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("reopenCircle", BaseResponse.class) : response;
	}

	public BaseResponse requestReopenCircle(int circleId) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("requestReopenCircle ");
				response = mQuery.mServerInterface.requestReopenCircle(circleId);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("requestReopenCircle", BaseResponse.class) : response;
	}

	/**
	 * words is sent with the dismissal request unchanged, and this method does not check it for
	 * null.
	 */
	public BaseResponse dismissCircle(int circleId, String words) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("dismissCircle ");
				response = mQuery.mServerInterface.dismissCircle(circleId, words);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("dismissCircle", BaseResponse.class) : response;
	}

	/**
	 * managerList holds the entries to add; deleteCircleManager takes the same form for removal,
	 * and neither method deduplicates or checks the list here.
	 */
	public BaseResponse addCircleManager(int circleId, List<String> managerList) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("addCircleManager ");
				response = mQuery.mServerInterface.addCircleManager(circleId, managerList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		// The result is the server's response or, failing that, the error response named
		// addCircleManager.
		return (response == null) ? mQuery.handlerErrResponse("addCircleManager", BaseResponse.class) : response;
	}

	public BaseResponse deleteCircleManager(int circleId, List<String> managerList) {
		BaseResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("deleteCircleManager ");
				response = mQuery.mServerInterface.deleteCircleManager(circleId, managerList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		return (response == null) ? mQuery.handlerErrResponse("deleteCircleManager", BaseResponse.class) : response;
	}
}
