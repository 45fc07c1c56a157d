/*
 * Fetches recommendation data from the guide server for three cases: the list of recommendation
 * categories, the main-page bundle of categories with their programmes, and the programme list of
 * one category. Each method first looks in the shared cache held by GlobalShare and returns a hit
 * at once. On a miss it builds an empty response and queries the server only when the network
 * check passes. It then maps the first parsed XML model into API objects and caches the result
 * only when it holds data. Exceptions are caught and not rethrown, so callers get a response
 * object back, possibly an empty one.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.RecommendCategoryInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.MainPageRecommendResponse;
import com.obbetia.sepg.api.response.RecommendCategoryListResponse;
import com.obbetia.sepg.api.response.RecommendProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XRecommendCategory;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;
import com.obbetia.sepg.service.xml.model.list.XRecommendCategoryList;

import java.util.ArrayList;
import java.util.Collections;

public class Q_ProgByRecommend extends BaseQuery {

	public Q_ProgByRecommend(GlobalShare share) {
		super(share);
	}

	/*
	 * ************************************** 智能推荐分类 ProgByRecommend (recommend_category_list)
	 * <br>
	 * Get recommend category list <br>
	 * 获得智能推荐类别 <br>
	 * ***********************************
	 */

	public RecommendCategoryListResponse catList() {

		// is there cache data ?
		BaseResponse response = mShare
				.getResponseFromCache(RecommendCategoryListResponse.class
						.getSimpleName());
		// A cached list counts as a hit only when it is non-empty; an empty cached entry falls
		// through to a fresh request. On a hit, the status fields of the cached object itself are
		// overwritten with 200 and an empty message before it is returned.
		if (response != null) {
			RecommendCategoryListResponse recommendCategoryListResponse = (RecommendCategoryListResponse) response;
			if (recommendCategoryListResponse.recommendCategoryList != null
					&& recommendCategoryListResponse.recommendCategoryList.size() > 0) {
				recommendCategoryListResponse.statusCode = 200;
				recommendCategoryListResponse.statusMessage = "";
				return recommendCategoryListResponse;
			}
		}

		// no cache data
		RecommendCategoryListResponse recommendCategoryListResponse = new RecommendCategoryListResponse();
		// The response is passed to the network check; when the check fails no request is made and
		// the new, empty response is returned.
		if (mShare.http.isNetworkAvailable(recommendCategoryListResponse)) {
			try {

				QueryResponse QueryResponse = mShare.http
						.query("dtv_guide/recommend_category_list.action");
				// is there any QueryResponse ?
				if (QueryResponse != null) {
					// Status and message are copied before parsing, so the caller sees them even
					// when no model came back.
					recommendCategoryListResponse.statusCode = QueryResponse.status;
					recommendCategoryListResponse.statusMessage = QueryResponse.message;

					XModel[] models = QueryResponse.getModels();
					if (models != null && models.length > 0) {
						XRecommendCategoryList xrcl = (XRecommendCategoryList) models[0];
						RecommendCategoryInfo recommendCategoryInfo;
						for (XRecommendCategory xrc : xrcl.list) {
							recommendCategoryInfo = new RecommendCategoryInfo();
							recommendCategoryInfo.id = xrc.getId();
							recommendCategoryInfo.name = xrc.getName();
							recommendCategoryListResponse.recommendCategoryList
									.add(recommendCategoryInfo);
						}
						// Only a non-empty list is cached and written to the database, which
						// matches the hit rule above: an empty reply is never stored, so the next
						// call asks the server again.
						if (recommendCategoryListResponse.recommendCategoryList
								.size() > 0) {
							mShare.http
									.putResponseToCache(recommendCategoryListResponse);
							mShare.writeRecommendCategoryListToDatabase(recommendCategoryListResponse);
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
		return recommendCategoryListResponse;
	}

	

	/*
	 * ************************************** Query List ProgByRecommend
	 * (main_page_recommend)
	 * ************************************
	 * 
	 * <br>
	 * 主页全部推荐 <br>
	 * 
	 * ***********************************
	 */
	public static int iRequestFailureCount = 0; // 主页推荐请求次数，获取到数据后清零。

	public MainPageRecommendResponse mainRecomm() {

		// Unlike catList, any cached main-page response is returned as is, without checking its
		// contents or resetting its status.
		BaseResponse response = mShare
					.getResponseFromCache(MainPageRecommendResponse.class
							.getSimpleName());
		if (response != null) {
					MainPageRecommendResponse rsp = (MainPageRecommendResponse) response;
					return rsp;
		}
		
		// no cache data
		MainPageRecommendResponse mainPageRecommendResponse = new MainPageRecommendResponse();
		if (mShare.http.isNetworkAvailable(mainPageRecommendResponse)) {
			try {
				boolean isDataOK = false;

				// The static counter, shared by every instance, rises before each network attempt
				// and is reset only when a category with programmes arrives. For example, two
				// empty replies leave it at 2, and a third, good reply takes it to 3 and then back
				// to 0.
				iRequestFailureCount++;
				QueryResponse QueryResponse = mShare.http
						.query("dtv_guide/main_page_recommend.action");
				// is there any QueryResponse ?
				if (QueryResponse != null) {
					XModel[] models = QueryResponse.getModels();
					if (models != null && models.length > 0) {
						XRecommendCategoryList xrcl = (XRecommendCategoryList) models[0];
						mainPageRecommendResponse.recommendCategoryList = new ArrayList<RecommendCategoryInfo>();
						RecommendCategoryInfo recommendCategoryInfo;
						for (XRecommendCategory xrc : xrcl.list) {
							recommendCategoryInfo = new RecommendCategoryInfo();
							recommendCategoryInfo.id = xrc.getId();
							recommendCategoryInfo.name = xrc.getName();
							ModelUtil.putProgEventList(recommendCategoryInfo.progList, xrc.progList.list);
							mainPageRecommendResponse.recommendCategoryList.add(recommendCategoryInfo);

							// One category with at least one programme is enough to mark the whole
							// reply usable; only such categories are sorted by time.
							if (recommendCategoryInfo.progList.size() > 0) {
								isDataOK = true;
								Collections.sort(recommendCategoryInfo.progList, ModelUtil.progSortByTimeComparator);
							}
						}
						// Here the status is copied only when models were parsed, so a reply
						// without models leaves the response's default status.
						mainPageRecommendResponse.statusCode = QueryResponse.status;
						mainPageRecommendResponse.statusMessage = QueryResponse.message;

					}

					// Usable data resets the counter, is cached, and is handed to the notification
					// helper as the current recommendation list.
					if (isDataOK) {
						iRequestFailureCount = 0;
						mShare.http.putResponseToCache(mainPageRecommendResponse);
						mShare.notification.putRecommendProgList(mainPageRecommendResponse.recommendCategoryList);
					}

				}
				mShare.http.releaseQueryResponse(QueryResponse);

			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return mainPageRecommendResponse;
	}

	/**
	 * Cache entries are keyed by the class name plus the category id, so each category is cached
	 * separately. A hit is returned without checking its contents.
	 */
	public RecommendProgListResponse recommProgList(int recommendCategoryID) {

		// is there cache data
		BaseResponse response = mShare
				.getResponseFromCache(RecommendProgListResponse.class
						.getSimpleName(), Integer.valueOf(recommendCategoryID));
		if (response != null) {
			RecommendProgListResponse recommendProgListResponse = (RecommendProgListResponse) response;
			return recommendProgListResponse;
		}
		// no cache data
		RecommendProgListResponse recommendProgListResponse = new RecommendProgListResponse();
		if (mShare.http.isNetworkAvailable(recommendProgListResponse)) {
			try {

				QueryResponse QueryResponse = mShare.http
						.query(
								"dtv_guide/programme_recommend.action",
								"recommend_category_id=" + recommendCategoryID,
								true);
				// is there any QueryResponse ?
				if (QueryResponse != null) {
					recommendProgListResponse.statusCode = QueryResponse.status;
					recommendProgListResponse.statusMessage = QueryResponse.message;

					XModel[] models = QueryResponse.getModels();
					if (models != null && models.length > 0) {
						XProgrammeList xpl = (XProgrammeList) models[0];
						ModelUtil.putProgEventList(
								recommendProgListResponse.progEventList,
								xpl.list, -1);
						// Programmes are sorted by time and cached under the same category id used
						// for the lookup, but only when the list is non-empty.
						if (recommendProgListResponse.progEventList.size() > 0) {
							Collections
									.sort(
											recommendProgListResponse.progEventList,
											ModelUtil.progSortByTimeComparator);
							mShare.http.putResponseToCache(
									recommendProgListResponse,
									Integer.valueOf(recommendCategoryID));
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
		return recommendProgListResponse;
	}
}
