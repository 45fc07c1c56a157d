/*
 * Wraps the season-booking HTTP actions: adding and deleting a booking by programme id, listing
 * booked programme events, and listing the bookings themselves. Every method follows the same
 * sequence. It creates a fresh response, asks mShare.http.isNetworkAvailable(response) first, runs
 * the query, copies the status into the response, reads only the first parsed XModel, and then
 * calls releaseQueryResponse. Exceptions are swallowed, and the stack trace is printed only when
 * SepgLog.IS_LOG_ON is set, so callers always get a response object and must check its status. Two
 * methods also push their results into shared state: the unfiltered eventList hands its list to
 * mShare.notification, and bookList hands a non-empty result to the HTTP cache.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.SeasonBookInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.SeasonBookEventListResponse;
import com.obbetia.sepg.api.response.SeasonBookListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XBook;
import com.obbetia.sepg.service.xml.model.entity.XProgramme;
import com.obbetia.sepg.service.xml.model.list.XBookList;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;

import java.util.ArrayList;

public class Q_SeasonBook  extends BaseQuery {
	public Q_SeasonBook(GlobalShare shareObj) {
		super(shareObj);
	}
	
	/**
	 * Sends prog_id and is_new, with the boolean written by string concatenation, so isNewOnly
	 * true gives "prog_id=42&is_new=true". The response's list is never filled here; only the
	 * status fields are set. When isNetworkAvailable returns false, no request is made and the
	 * response is returned as that call left it.
	 */
	public BaseResponse add(int progID, boolean isNewOnly) {
		BaseResponse response = new SeasonBookListResponse();
		if (mShare.http.isNetworkAvailable(response)) {
			try {
				QueryResponse queryResponse = mShare.http.query("dtv_guide/book_add.action",
						"prog_id=" + progID + "&is_new=" + isNewOnly);
				
				// The status is copied whatever its value, unlike the list queries, which copy it
				// only on 200.
				if (queryResponse != null) {
					response.statusCode = queryResponse.status;
					response.statusMessage = queryResponse.message;
				}
				mShare.http.releaseQueryResponse(queryResponse);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}
	
	/**
	 * Same pattern as add, with only prog_id sent.
	 */
	public BaseResponse delete(int progID) {
		BaseResponse response = new SeasonBookListResponse();
		if (mShare.http.isNetworkAvailable(response)) {
			try {
				QueryResponse queryResponse = mShare.http.query("dtv_guide/book_del.action",
						"prog_id=" + progID);
				
				if (queryResponse != null) {
					response.statusCode = queryResponse.status;
					response.statusMessage = queryResponse.message;
				}
				mShare.http.releaseQueryResponse(queryResponse);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}
	
	public SeasonBookEventListResponse eventList() {
		SeasonBookEventListResponse response = new SeasonBookEventListResponse();
		if (mShare.http.isNetworkAvailable(response)) {
			try {
				QueryResponse queryResponse = mShare.http.query("dtv_guide/book_programmes.action", true);
				// A non-200 reply leaves the response's status fields and list at their defaults.
				if (queryResponse != null && queryResponse.status == 200) {
					response.statusCode = queryResponse.status;
					response.statusMessage = queryResponse.message;
					
					XModel[] models = queryResponse.getModels();
					if (models != null && models.length > 0) {
						// Only the first model is read, and it is cast to XProgrammeList.
						XProgrammeList xpl = (XProgrammeList) models[0];
						
						ModelUtil.putProgEventList(response.bookEventList,
								xpl.list, -1);
			
						// The notification component receives the same list object that is
						// returned to the caller.
						mShare.notification.putBookProgList(response.bookEventList);
					}
				}
				mShare.http.releaseQueryResponse(queryResponse);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}
	
	/**
	 * Calls the same action with a prog_id parameter, then filters the reply again on the client
	 * side. Only this result is not passed to mShare.notification.
	 */
	public SeasonBookEventListResponse eventList(SeasonBookInfo seasonBookInfo) {
		SeasonBookEventListResponse response = new SeasonBookEventListResponse();
		if (mShare.http.isNetworkAvailable(response)) {
			try {
				QueryResponse queryResponse = mShare.http.query(
						"dtv_guide/book_programmes.action",
						"prog_id=" + seasonBookInfo.progID, true);
				if (queryResponse.status == 200) {
					response.statusCode = queryResponse.status;
					response.statusMessage = queryResponse.message;

					XModel[] models = queryResponse.getModels();
					if (models != null && models.length > 0) {
						XProgrammeList xpl = (XProgrammeList) models[0];

						ArrayList<XProgramme> tmpList = new ArrayList<XProgramme>();
						for (XProgramme xp : xpl.list) {
							// Matching compares strings. For progID 42, only programmes whose
							// getId() is exactly "42" are kept.
							if (xp.getId().equals(Integer.toString(seasonBookInfo.progID)))
							{
								tmpList.add(xp);
							}
						}
						
						ModelUtil.putProgEventList(response.bookEventList,
								tmpList, -1);
					}
				}
				mShare.http.releaseQueryResponse(queryResponse);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}
	
	/**
	 * Builds the caller-facing booking list from the first XBookList model.
	 */
	public SeasonBookListResponse bookList() {
		SeasonBookListResponse response = new SeasonBookListResponse();
		if (mShare.http.isNetworkAvailable(response)) {
			try {
				QueryResponse queryResponse = mShare.http.query("dtv_guide/book_query.action", true);
				if (queryResponse != null && queryResponse.status == 200) {
					response.statusCode = queryResponse.status;
					response.statusMessage = queryResponse.message;
					
					XModel[] models = queryResponse.getModels();
					if (models != null && models.length > 0) {
						XBookList xbl = (XBookList) models[0];
						for (XBook xb : xbl.list)
						{
							// Entries with a null or empty programme name are skipped. Because of
							// this, the list can be shorter than the server's.
							if(xb.getProg_name()!=null && !xb.getProg_name().equals(""))
							{
								SeasonBookInfo sbi = new SeasonBookInfo();
								
								sbi.progID = WeMath.IntegerValue(xb.getProg_id());
								sbi.progName = xb.getProg_name();
								sbi.isNewOnly = xb.getIs_new();
								
								response.seasonBookList.add(sbi);
							}	
						}
						
						// An empty result is not cached.
						if (response.seasonBookList.size() > 0) {
							mShare.http.putResponseToCache(response);// 预加载给业务缓存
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
		return response;
	}
}
