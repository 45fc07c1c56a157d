/*
 * Client calls for a circle's membership: listing participants and sign-in requests, asking to
 * join or leave, approving requests, kicking, muting, unmuting and inviting buddies. Each method
 * builds its own response, forms an action path and query string, sends it through mShare.http and
 * copies the reply's status and message; several also fetch the reply's models and count them.
 * Methods that send free-text words URL-encode them and use queryEncoded, the rest use query.
 * Every exception is caught, printed only when logging is on, and the response is still returned.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.circle.CheckCircleNameResponse;
import com.obbetia.sepg.api.response.circle.ParticipantListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.xml.model.XModel;

import java.net.URLEncoder;
import java.util.List;

/**
 * 发现圈秀吧->圈成员的管理
 * 
 */
public class Q_CircleParticipant extends BaseQuery {
	/**
	 * Hands the shared GlobalShare to BaseQuery, which provides the mShare.http client.
	 */
	public Q_CircleParticipant(GlobalShare share) {
		super(share);
	}

	/**
	 * 获取某个圈的成员列表
	 * 
	 * @param circleId
	 * @param startNo
	 * @param count
	 * @return
	 */
	public ParticipantListResponse getCircleParticipantList(int circleId,int startNo,int count) {
		// Created before the try so a response object always comes back, even after an exception.
		ParticipantListResponse response = new ParticipantListResponse();
		try {
			String funStr = "tv_contact/get_circle_participant_list.action";
			// Paging works as in the circle item list: circleId 9, startNo 20, count 10 give
			// circle_id=9&start_no=20&page_count=10.
			String paramStr = "circle_id=" + circleId + "&start_no=" + startNo+ "&page_count=" + count;
			QueryResponse rsp = mShare.http.query(funStr,paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				// A null model array is skipped; an empty one just yields a length of zero.
				if(models != null){
					int length = models.length;
					
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}


	/**
	 * 申请报名某个在报名中的圈
	 * 
	 * @param circleId
	 * @param userId
	 * @return
	 */
	public BaseResponse requestSigninCircle(int circleId, int userId) {
		// The CheckCircleNameResponse goes back typed as BaseResponse, so callers reach only the
		// status fields without a cast.
		CheckCircleNameResponse response = new CheckCircleNameResponse();
		try {
			String funStr = "tv_contact/request_signin_circle.action";
			String paramStr = "circle_id=" + circleId;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if(models != null){
					int count = models.length;
					
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 得到申请报名的列表
	 * 
	 * @param circleId
	 * @return
	 */
	public ParticipantListResponse getRequestSigninList(int circleId) {
		ParticipantListResponse response = new ParticipantListResponse();
		try {
			String funStr = "tv_contact/get_request_signin_list.action";
			// Only circle_id is sent here, with no start or count, unlike
			// getCircleParticipantList.
			String paramStr = "circle_id=" + circleId ;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if(models != null){
					int count = models.length;
					
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 审核通过申请报名某个在报名中的圈
	 * 
	 * @param circleId
	 * @param agreeList
	 * @param disagreeList
	 * @return
	 */
	public BaseResponse agreeSigninCircle(int circleId, List<String> agreeList,List<String> disagreeList) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/agree_signin_circle.action";
			String paramStr = "circle_id=" + circleId;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if(models != null){
					int count = models.length;
					
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 申请退出圈
	 * 
	 * @param circleId
	 * @return
	 */
	public BaseResponse requestSignoutCircle(int circleId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/request_signout_circle.action";
			String paramStr = "circle_id=" + circleId;
			// Only circle_id is sent, for example circle_id=9 to leave circle 9.
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if(models != null){
					int count = models.length;
					
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 将某人强制退圈
	 * 
	 * @param circleId
	 * @param userId
	 * @param words
	 * @return
	 */
	public BaseResponse forceKickoutCircle(int circleId, int userId, String words) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/force_kickout_circle.action";
			// userId and words follow circleId. words is URL-encoded, so & or = inside
			// it stays part of its value.
			String paramStr = "circle_id=" + circleId + "&user_id=" + userId + "&words=" + URLEncoder.encode(String.valueOf(words), "UTF-8");
			// String.valueOf turns a null words into the text "null", so unlike dismissCircle a
			// null argument still sends a request instead of throwing.
			QueryResponse rsp = mShare.http.queryEncoded(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if(models != null){
					int count = models.length;
					
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 禁言某人
	 * 
	 * @param circleId
	 * @param userId
	 * @param words
	 * @return
	 */
	public BaseResponse disableParticipant(int circleId, int userId,String words) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/disable_participant.action";
			// Same encoding as forceKickoutCircle: a null words is sent as "null", and & or =
			// inside it stay part of the value.
			String paramStr = "circle_id=" + circleId + "&user_id=" + userId + "&words=" + URLEncoder.encode(String.valueOf(words), "UTF-8");
			QueryResponse rsp = mShare.http.queryEncoded(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if(models != null){
					int count = models.length;
					
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 取消某人禁言
	 * 
	 * @param circleId
	 * @param userId
	 * @return
	 */
	public BaseResponse enableParticipant(int circleId, int userId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/enable_participant.action";
			// No free text here, so the ids go through the plain query; circle 9 and user 4 give
			// circle_id=9&user_id=4.
			String paramStr = "circle_id=" + circleId +"&user_id=" + userId;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if(models != null){
					int count = models.length;
					
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 邀请好友加入圈
	 * 
	 * @param circleId
	 * @param buddyId
	 * @return
	 */
	public BaseResponse inviteBuddyJoinCircle(int circleId,int buddyId) {
		BaseResponse response = new BaseResponse();
		try {
			String funStr = "tv_contact/invite_buddy_join_circle.action";
			// For circle 9 and buddy 12 this gives circle_id=9&buddy_id=12.
			String paramStr = "circle_id=" + circleId +"&buddy_id=" + buddyId;
			QueryResponse rsp = mShare.http.query(funStr, paramStr);
			if (rsp != null) {
				response.statusCode = rsp.status;
				response.statusMessage = rsp.message;
				XModel[] models = rsp.getModels();
				if(models != null){
					int count = models.length;
					
				}
			}
		} catch (Exception e) {
			// As elsewhere, the failure is only printed when logging is on and the response built
			// above is returned.
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

}
