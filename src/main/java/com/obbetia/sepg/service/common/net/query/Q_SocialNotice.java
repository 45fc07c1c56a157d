/*
 * Polls and reports the social notice counters for the current user, whose id is
 * Const.social_user_id. Both requests use notice_type=social. socialHasNewNotice reads five
 * per-category counts from the reply's data map. socialReportRefreshList tells the server the
 * newest item id seen in each category. Failures are only logged, so the caller must check the
 * returned status.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.talritor.common.util.WeMath;

public class Q_SocialNotice  extends BaseQuery {

	public Q_SocialNotice(GlobalShare shareObj) {
		super(shareObj);
	}
	
	/**
	 * Each count is read by name from queryResponse.data and converted with WeMath.IntegerValue.
	 */
	public SocialNewNoticeResponse socialHasNewNotice() {
		SocialNewNoticeResponse response = new SocialNewNoticeResponse();

		try {
			QueryResponse queryResponse = 
					mShare.http.query("tv_contact/has_new_notice.action", 
							"user_id=" + Const.social_user_id + 
							"&notice_type=social");
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				response.newShareCount = WeMath.IntegerValue(
						queryResponse.data.get("new_share_count"));
				response.newRecommCount = WeMath.IntegerValue(
						queryResponse.data.get("new_recomm_count"));
				response.newFriendReqCount = WeMath.IntegerValue(
						queryResponse.data.get("new_friend_req_count"));
				response.newPollCount = WeMath.IntegerValue(
						queryResponse.data.get("new_poll_count"));
				response.newQuizCount = WeMath.IntegerValue(
						queryResponse.data.get("new_quiz_count"));
			}
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Builds an optional parameter suffix. Each starts with "&", which is why it can be appended
	 * directly after "notice_type=social".
	 */
	public BaseResponse socialReportRefreshList(SendRefreshInfo refreshInfo) {
		BaseResponse response = new BaseResponse();

		try {
			String params = "";
			// A category is sent only when its id converts to a value above zero. For example,
			// share "15" with the rest "0" gives "&newest_share_item_id=15".
			if (WeMath.IntegerValue(refreshInfo.newestShareItemId) > 0) {
				params += "&newest_share_item_id=" + refreshInfo.newestShareItemId;
			} 
			if (WeMath.IntegerValue(refreshInfo.newestRecommItemId) > 0) {
				params += "&newest_recomm_item_id=" + refreshInfo.newestRecommItemId;
			} 
			if (WeMath.IntegerValue(refreshInfo.newestPollItemId) > 0) {
				params += "&newest_poll_item_id=" + refreshInfo.newestPollItemId;
			} 
			if (WeMath.IntegerValue(refreshInfo.newestQuizItemId) > 0) {
				params += "&newest_quiz_item_id=" + refreshInfo.newestQuizItemId;
			} 

			QueryResponse queryResponse = 
					mShare.http.query("tv_contact/report_refresh_list.action", 
							"user_id=" + Const.social_user_id + 
							"&notice_type=social" + params);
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

		return response;
	}
}
