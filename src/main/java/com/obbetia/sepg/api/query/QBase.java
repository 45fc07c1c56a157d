package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.ServerStatusResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QBase extends BaseQ {
	static QBase inst;

	/**
	 * Later calls ignore their query argument and return the first instance.
	 */
	public static QBase I(SepgQuery query) {
		if (inst == null) {
			inst = new QBase();
			inst.mQuery = query;
		}
		return inst;
	}

	public void cancleAll() {

		// Checks the interface field directly; when it is null nothing is cancelled and only
		// getServiceConnect is called.
		if (mQuery.mServerInterface != null) {
			try {
				SepgLog.i("cancelAllPrevRequests ");
				mQuery.mServerInterface.cancelAllPrevRequests();
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		} else {
			SepgLog.e("cancelAllPrevRequests server interface null");
			mQuery.getServiceConnect();
		}
	}

	public ServerStatusResponse getStatus() {
		ServerStatusResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getEpgServerStatus ");
				response = mQuery.mServerInterface.getEpgServerStatus();
				// Overwrites whatever apiVersion the server returned with a fixed string.
				response.apiVersion = "v1.2.2.12327";
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		response = (response == null) ? mQuery.handlerErrResponse("getEpgServerStatus", ServerStatusResponse.class)
				: response;

		return response;
	}

	public int getChannelGroupID() {
		if (mQuery.checkServiceNullAndSleep()) {
			try {

				return mQuery.mServerInterface.getChannelGroupID();
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		} else {
			SepgLog.e("getChannelGroupID server interface null");
			mQuery.getServiceConnect();
		}
		// -1 stands for both an unavailable service and a failed call; unlike the getters below,
		// this one also calls getServiceConnect when the check fails.
		return -1;
	}

	public int getProgReportTime() {
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				return mQuery.mServerInterface.getProgReportTime();
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		} else {
			SepgLog.e("getProgReportTime server interface null");
		}
		// Default returned when the check fails or the call throws; the interval and remind
		// getters fall back to 60 the same way.
		return 30;
	}

	public int getProgReportInterval() {
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				return mQuery.mServerInterface.getProgReportInterval();
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		} else {
			SepgLog.e("getProgReportInterval server interface null");
		}
		return 60;
	}

	public int getBookRemindTime() {
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				return mQuery.mServerInterface.getBookRemindTime();
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		} else {
			SepgLog.e("getBookRemindTime server interface null");
		}
		return 60;
	}

}
