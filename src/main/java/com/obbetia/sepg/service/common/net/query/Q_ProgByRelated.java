/*
 * Fetches programmes related to a channel or to a programme from the guide server. Both methods
 * build a parameter string and use that exact string, together with the response class name, as
 * the cache key. They return a cache hit directly; otherwise they query the server when the
 * network check passes, convert the first XML programme list, and cache it only if it is
 * non-empty. The results keep the server's order, since neither method sorts them.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.RelatedProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;

public class Q_ProgByRelated extends BaseQuery {

	public Q_ProgByRelated(GlobalShare share) {
		super(share);
	}

	// ProgByRelated.byChannel
	public RelatedProgListResponse byChannel(int channelID, int backwardCount,
			int forwardCount) {
		// Counts are appended only if at least one is positive. For example, channel 12 with
		// counts 0 and 3 gives
		// "recommend_category_id=0&channel_id=12&backward_count=0&forward_count=3", while counts 0
		// and 0 give just the first two parameters.
		String params = "recommend_category_id=0&channel_id=" + channelID;
		if (backwardCount > 0 || forwardCount > 0) {
			params += "&backward_count=" + backwardCount + "&forward_count="
					+ forwardCount;
		}
		SepgLog.d("Q_RelatedProgEventList.byChannel(" + channelID + ", "
				+ backwardCount + ", " + forwardCount + ") " + params);

		// is there cache data
		BaseResponse response = mShare.getResponseFromCache(
				RelatedProgListResponse.class.getSimpleName(), params);
		if (response != null) {
			RelatedProgListResponse relatedProgListResponse = (RelatedProgListResponse) response;
			return relatedProgListResponse;
		}

		// no cache data
		RelatedProgListResponse relatedProgListResponse = new RelatedProgListResponse();
		if (mShare.http.isNetworkAvailable(relatedProgListResponse)) {
			try {
				// The channel case goes through the recommendation action with category 0, not the
				// related-programme action used by byProg.
				QueryResponse QueryResponse = mShare.http.query(
						"dtv_guide/programme_recommend.action", params, true);
				// is there any QueryResponse ?
				if (QueryResponse != null) {
					relatedProgListResponse.statusCode = QueryResponse.status;
					relatedProgListResponse.statusMessage = QueryResponse.message;

					XModel[] models = QueryResponse.getModels();
					if (models != null && models.length > 0) {
						XProgrammeList xpl = (XProgrammeList) models[0];
						ModelUtil.putProgEventList(
								relatedProgListResponse.progEventList,
								xpl.list, -1);
						if (relatedProgListResponse.progEventList.size() > 0) {
							mShare.http
									.putResponseToCache(
											relatedProgListResponse, params);
						}
					}
				}
				mShare.http.releaseQueryResponse(QueryResponse);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return relatedProgListResponse;
	}

	public RelatedProgListResponse byProg(int progID, int backwardCount,
			int forwardCount) {
		// The string is built as in byChannel, so prog 8 with no positive counts yields just
		// "prog_id=8"; it again serves as the cache key.
		String params = "prog_id=" + progID;
		if (backwardCount > 0 || forwardCount > 0) {
			params += "&backward_count=" + backwardCount + "&forward_count="
					+ forwardCount;
		}

		// is there cache data
		BaseResponse response = mShare.getResponseFromCache(
				RelatedProgListResponse.class.getSimpleName(), params);
		if (response != null) {
			RelatedProgListResponse relatedProgListResponse = (RelatedProgListResponse) response;
			return relatedProgListResponse;
		}

		// no cache data
		RelatedProgListResponse relatedProgListResponse = new RelatedProgListResponse();
		if (mShare.http.isNetworkAvailable(relatedProgListResponse)) {
			try {
				QueryResponse QueryResponse = mShare.http.query(
						"dtv_guide/programme_related.action", params, true);
				// is there any QueryResponse ?
				if (QueryResponse != null) {
					relatedProgListResponse.statusCode = QueryResponse.status;
					relatedProgListResponse.statusMessage = QueryResponse.message;

					XModel[] models = QueryResponse.getModels();
					if (models != null && models.length > 0) {
						XProgrammeList xpl = (XProgrammeList) models[0];
						ModelUtil.putProgEventList(
								relatedProgListResponse.progEventList,
								xpl.list, -1);
						if (relatedProgListResponse.progEventList.size() > 0) {
							mShare.http
									.putResponseToCache(
											relatedProgListResponse, params);
						}
					}
				}
				mShare.http.releaseQueryResponse(QueryResponse);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return relatedProgListResponse;
	}

}
