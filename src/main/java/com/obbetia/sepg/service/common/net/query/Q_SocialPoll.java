/*
 * Handles social polls for the user in Const.social_user_id. It fetches a poll's choices and its
 * result, submits the chosen options, and lists the user's polls by type. Each query maps the
 * reply's first XModel into the response through ModelUtil, and skips mapping when no models come
 * back. Submitting a vote also clears the pending choice held by mShare.socialPollTask. Exceptions
 * are only logged, so the returned response carries whatever status was copied before a failure.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.PollChoiceInfoResponse;
import com.obbetia.sepg.api.response.social.PollDetailListResponse;
import com.obbetia.sepg.api.response.social.PollResultInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XPoll;
import com.obbetia.sepg.service.xml.model.list.XPollList;

import java.util.List;

public class Q_SocialPoll  extends BaseQuery {
	public Q_SocialPoll(GlobalShare shareObj) {
		super(shareObj);
	}
	
	public PollChoiceInfoResponse pollChoiceInfo(String pollId) {
		PollChoiceInfoResponse response = new PollChoiceInfoResponse();

		try {
			QueryResponse queryResponse = 
					mShare.http.query("tv_contact/get_poll_notice.action", 
							"user_id=" + Const.social_user_id + 
							"&poll_id=" + pollId);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XPoll xp = (XPoll) models[0];
					ModelUtil.putPollChoice(response.pollChoiceInfo, xp);
				}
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
	 * The results come from the get_quiz_result action, keyed by poll_id.
	 */
	public PollResultInfoResponse pollResultInfo(String pollId) {
		PollResultInfoResponse response = new PollResultInfoResponse();
	
		try {
			QueryResponse queryResponse = 
					mShare.http.query("tv_contact/get_quiz_result.action", 
							"user_id=" + Const.social_user_id + 
							"&poll_id=" + pollId);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XPoll xp = (XPoll) models[0];
					ModelUtil.putPollResult(response.pollResultInfo, xp);
				}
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
	 * The choices are joined with commas. ["1","3"] gives "1,3", and an empty list sends an empty
	 * choice_seqs.
	 */
	public BaseResponse invokePoll(String pollId, List<String> sequenceList) {
		String sequenceListStr = "";
		for (String one : sequenceList) {
			// The comma test uses the string built so far, so a leading empty element adds no
			// comma. ["", "2"] gives "2".
			if (!sequenceListStr.equals("")) {
				sequenceListStr += ",";
			}
			sequenceListStr += one;
		}
		
		BaseResponse response = new BaseResponse();

		try {
			QueryResponse queryResponse = 
					mShare.http.query("tv_contact/invoke_poll.action", 
							"user_id=" + Const.social_user_id + 
							"&poll_id=" + pollId +
							"&choice_seqs=" + sequenceListStr);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				
				// The stored choice is cleared whenever any reply object arrives, even one with an
				// error status.
				mShare.socialPollTask.clearPollChoice();
			}
			mShare.http.releaseQueryResponse(queryResponse);
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}

		return response;
	}
	
	public PollDetailListResponse pollResultList(String pollType) {
		PollDetailListResponse response = new PollDetailListResponse();

		try {
			QueryResponse queryResponse = 
					mShare.http.query("tv_contact/get_my_poll.action", 
							"user_id=" + Const.social_user_id + 
							"&poll_type=" + pollType);
			if (queryResponse != null) {
				response.statusCode = queryResponse.status;
				response.statusMessage = queryResponse.message;
				
				XModel[] models = queryResponse.getModels();
				if (models != null && models.length > 0) {
					XPollList xpl = (XPollList) models[0];
					// The list is cleared before it is filled, so it holds only this reply's
					// polls, each converted by ModelUtil.putPollDetailInfo.
					response.list.clear();
					for (XPoll xp : xpl.list) {
						PollDetailInfo pri = new PollDetailInfo();
						ModelUtil.putPollDetailInfo(pri, xp);
						response.list.add(pri);
					}
				}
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
