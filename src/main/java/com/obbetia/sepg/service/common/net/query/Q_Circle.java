/*
 * Wraps the circle endpoints of the server's tv_contact service. Each public method builds a fresh
 * response and issues one query through mShare.http. It copies the reply's status and message,
 * then reads the first parsed model. Exceptions are caught and printed only when logging is on, so
 * every method returns a non-null response even when the query fails. The methods share no state
 * beyond mShare.
 */
package com.obbetia.sepg.service.common.net.query;

import java.net.URLEncoder;

import com.obbetia.sepg.api.response.circle.CircleGroupListResponse;
import com.obbetia.sepg.api.response.circle.CircleInfoResponse;
import com.obbetia.sepg.api.response.circle.CircleListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XCircle;
import com.obbetia.sepg.service.xml.model.list.XCircleGroupList;
import com.obbetia.sepg.service.xml.model.list.XCircleList;

public class Q_Circle extends BaseQuery {
	public Q_Circle(GlobalShare share) {
		super(share);
	}

	/*
	 * 获取板块分组
	 */
	public CircleGroupListResponse getCircleGroupList() {
		// The group list is copied into response.list only when the server returned at least one
		// model.
		CircleGroupListResponse response = new CircleGroupListResponse();
		try {
			QueryResponse httpResponse = mShare.http
					.query("tv_contact/get_circle_group_list.action");
			if (httpResponse != null) {
				response.statusCode = httpResponse.status;
				response.statusMessage = httpResponse.message;
				XModel[] models = httpResponse.getModels();
				if (models != null && models.length > 0) {
					XCircleGroupList xcgl = (XCircleGroupList) models[0];
					xcgl.to(response.list);
				}
			}
		} catch (Exception ex) {
			// Failures are silent unless logging is on; the response goes back with whatever
			// status and data were set before the exception.
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		return response;
	}

	/***
	 * 获取板块信息
	 * 
	 * @param circleId
	 *            板块Id
	 */
	public CircleInfoResponse getCircleInfo(int circleId) {
		CircleInfoResponse response = new CircleInfoResponse();
		try {
			// circle_id is sent as decimal text, e.g. circleId 42 gives circle_id=42.
			QueryResponse httpResponse = mShare.http
					.query("tv_contact/get_circle_info.action",
							"circle_id=" + circleId);

			if (httpResponse != null) {
				response.statusCode = httpResponse.status;
				response.statusMessage = httpResponse.message;

				XModel[] models = httpResponse.getModels();

				if (models != null && models.length > 0) {
					XCircle xone = (XCircle) models[0];
					xone.echoTestString();
					xone.to(response.circleInfo);
				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		return response;
	}

	/***
	 * 搜索板块
	 * 
	 * @param keywords
	 *            关键字
	 */
	public CircleListResponse searchCircles(String keywords) {
		CircleListResponse response = new CircleListResponse();
		try {
			// Keywords are URL-encoded as UTF-8 before being passed to queryEncoded. A null
			// keywords string makes URLEncoder.encode throw, which the catch absorbs, so an empty
			// response is returned.
			QueryResponse httpResponse = mShare.http.queryEncoded(
					"tv_contact/search_circles.action",
					"keywords=" + URLEncoder.encode(keywords, "UTF-8"));
			if (httpResponse != null) {
				response.statusCode = httpResponse.status;
				response.statusMessage = httpResponse.message;
				XModel[] models = httpResponse.getModels();
				if (models != null && models.length > 0) {
					XCircleList xlist = (XCircleList) models[0];

				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		return response;
	}

	/**
	 * 获取板块列表
	 * 
	 * @param startNo
	 *            获取的初始位置
	 * @param count
	 *            获取数目
	 */
	public CircleListResponse getRecommProgCircleList(int startNo, int count) {
		CircleListResponse response = new CircleListResponse();
		try {

			// Paging is sent as start_no and page_count, e.g. startNo 0 and count 20 give
			// start_no=0&page_count=20.
			QueryResponse httpResponse = mShare.http
					.query("tv_contact/get_recomm_prog_circle_list.action",
							"start_no=" + startNo + "&page_count="
							+ count);

			if (httpResponse != null) {
				response.statusCode = httpResponse.status;
				response.statusMessage = httpResponse.message;
				XModel[] models = httpResponse.getModels();
				if (models != null && models.length > 0) {
					// A first model that is not an XCircleList throws ClassCastException, which
					// the catch below absorbs after status and message are set.
					XCircleList xlist = (XCircleList) models[0];
				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		return response;
	}

	/***
	 * 获取我加入节目板块列表
	 * 
	 * @param startNo
	 *            开始位置
	 * @param count
	 *            获取数目
	 */
	public CircleListResponse getMyJoinedProgCircleList(int startNo, int count) {
		CircleListResponse response = new CircleListResponse();
		try {
			// Uses the same paging parameters as getRecommProgCircleList, sent to the endpoint for
			// program circles the user has joined.
			QueryResponse httpResponse = mShare.http
					.query("tv_contact/get_my_joined_prog_circle_list.action",
							"start_no=" + startNo + "&page_count=" + count);

			if (httpResponse != null) {
				response.statusCode = httpResponse.status;
				response.statusMessage = httpResponse.message;
				XModel[] models = httpResponse.getModels();
				if (models != null && models.length > 0) {
					XCircleList xlist = (XCircleList) models[0];

				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		return response;
	}

	/**
	 * 获取板块列表
	 * 
	 * @param startNo
	 *            获取的初始位置
	 * @param count
	 *            获取数目
	 */
	public CircleListResponse getRecommFansCircleList(int startNo, int count) {
		CircleListResponse response = new CircleListResponse();
		try {
			// Same start_no and page_count encoding as the other list queries, sent to the
			// recommended fans circle endpoint.
			QueryResponse httpResponse = mShare.http
					.query("tv_contact/get_recomm_fans_circle_list.action",
							"start_no=" + startNo + "&page_count="
							+ count);
			if (httpResponse != null) {
				response.statusCode = httpResponse.status;
				response.statusMessage = httpResponse.message;
				XModel[] models = httpResponse.getModels();
				if (models != null && models.length > 0) {
					XCircleList xlist = (XCircleList) models[0];

				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}

		return response;
	}

	/***
	 * 获取我加入明星板块列表
	 * 
	 * @param startNo
	 *            开始位置
	 * @param count
	 *            获取数目
	 */
	public CircleListResponse getMyJoinedFansCircleList(int startNo, int count) {
		CircleListResponse response = new CircleListResponse();
		try {
			// Same paging parameters again, sent to the endpoint for fan circles the user has
			// joined.
			QueryResponse httpResponse = mShare.http
					.query("tv_contact/get_my_joined_fans_circle_list.action",
							"start_no=" + startNo + "&page_count=" + count);
			if (httpResponse != null) {
				response.statusCode = httpResponse.status;
				response.statusMessage = httpResponse.message;
				XModel[] models = httpResponse.getModels();
				if (models != null && models.length > 0) {
					XCircleList xlist = (XCircleList) models[0];

				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		return response;
	}

}
