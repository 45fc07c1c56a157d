/*
 * Fetches one page of a program's history from history_programmes.action, returning a cached copy
 * when there is one and caching server results only when they hold at least one event.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.ProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;

public class Q_ProgByProg extends BaseQuery {

	public Q_ProgByProg(GlobalShare shared) {
		super(shared);
	}

	/**
	 * The cache key is "history_prog_" + progID + "_" + firstNo + "_" + pageCount, so each page
	 * of a program's history is cached apart.
	 */
	public ProgListResponse historyList(int progID, int firstNo, int pageCount) {
		BaseResponse response = mShare.getResponseFromCache(
				ProgListResponse.class.getSimpleName(), "history_prog_"
						+ progID + "_" + firstNo + "_" + pageCount);
		if (response != null) {
			return (ProgListResponse) response;
		}
		ProgListResponse responseObject = new ProgListResponse();
		// Without network, the new, empty response is returned and nothing is cached.
		if (mShare.http.isNetworkAvailable(responseObject)) {
			try {
				// firstNo is sent as start_no and pageCount as page_count.
				QueryResponse queryResponse = mShare.http.query(
						"dtv_guide/history_programmes.action",
						"prog_id=" + progID + "&start_no=" + firstNo
								+ "&page_count=" + pageCount, true);
				// A null query response leaves the status fields at their defaults.
				if (queryResponse != null) {
					responseObject.statusCode = queryResponse.status;
					responseObject.statusMessage = queryResponse.message;
					XModel[] xModels = queryResponse.getModels();
					if (xModels != null && xModels.length > 0) {
						XProgrammeList xpl = (XProgrammeList) xModels[0];
						// -1 is passed where the per-channel queries pass a channel server id.
						ModelUtil.putProgEventList(
								responseObject.progEventList, xpl.list, -1);
						// An empty list is not cached, so the next call asks the server again.
						if (responseObject.progEventList.size() > 0) {
							mShare.http.putResponseToCache(responseObject,
									"history_prog_" + progID + "_" + firstNo
											+ "_" + pageCount);
						}
					}
				}
				mShare.http.releaseQueryResponse(queryResponse);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		response = responseObject;
		return (ProgListResponse) response;
	}
}
