/*
 * Program-level calls through the shared SepgQuery: a paged history list for one program, and
 * posting a rating.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.ProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QProgByProg extends BaseQ {
	static QProgByProg inst = null;
	public static QProgByProg I(SepgQuery q){
		if(inst == null){
			inst = new QProgByProg();
			inst.mQuery = q;
		}
		return inst;
	}

	public ProgListResponse getHistoryProgList(int progID, int page_start_index, int page_size) {
		ProgListResponse response = null;
		// The label embeds the arguments, for example getHistoryProgList(5, 0, 20), and is reused
		// as the error response label.
		String info = "getHistoryProgList(" + progID + ", " + page_start_index + ", " + page_size + ")";
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i(info + "");
				response = mQuery.mServerInterface.getHistoryProgList(progID, page_start_index, page_size);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		if (response == null) {
			response = mQuery.handlerErrResponse(info, ProgListResponse.class);
		}
		return response;
	}

	public void postProgRating(int progID, int rating) {
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("postProgRating " + progID + " , " + rating);
				mQuery.mServerInterface.postProgRating(progID, rating);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		} else {
			SepgLog.e("postProgRating server interface null");
			mQuery.getServiceConnect();
		}
	}
}
