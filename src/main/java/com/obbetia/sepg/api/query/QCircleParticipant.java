/*
 * Forwards circle membership actions to the server interface of the shared SepgQuery: participant
 * and pending-request lists, join and leave requests, approvals, kicks, disabling and re-enabling
 * participants, and invitations. Every method has the same shape: gate on
 * checkServiceNullAndSleep, log a label, call the matching server method inside a try, pass any
 * exception to handleException, then swap a null result for handlerErrResponse built from the
 * label and the expected response class. Apart from the query reference set once in I, the class
 * holds no state.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.circle.ParticipantListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

import java.util.List;

public class QCircleParticipant extends BaseQ {
	static QCircleParticipant inst = null;
	/**
	 * Lazy singleton: the first call stores its query, and later calls return that instance
	 * without using their argument.
	 */
	public static QCircleParticipant I(SepgQuery q){
		if(inst==null){
			inst = new QCircleParticipant();
			inst.mQuery = q;
		}
		return inst;
	}
	
	public ParticipantListResponse getCircleParticipantList(int circle_id, int start_no, int page_count) {
		ParticipantListResponse ret = null;
		String info = "getCircleParticipantList";
		if (mQuery.checkServiceNullAndSleep()) {
			try{
				SepgLog.i(info+" ");
				// circle_id, start_no and page_count are forwarded unchanged; no range check is
				// done here.
				ret = mQuery.mServerInterface.getCircleParticipantList(circle_id, start_no, page_count);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		// ret is still null when the service check fails, the call throws or the server returns
		// null, and all three cases get the response handlerErrResponse builds from info and the
		// class.
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, ParticipantListResponse.class);
		}
		return ret;
	}
	/**
	 * 申请加入圈子
	 */
	public BaseResponse requestSigninCircle(int circle_id, int privacyWords){
		BaseResponse ret = null;
		String info = "requestSigninCircle";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				// privacyWords is sent as an int next to the circle id, without any checks.
				ret = mQuery.mServerInterface.requestSigninCircle(circle_id, privacyWords);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, BaseResponse.class);
		}
		return ret;
	}
	/**
	 * 获取申请加入圈子的列表（待审批名单）
	 * @return ParticipantListResponse
	 */
	public ParticipantListResponse getRequestSigninList(int circle_id){
		ParticipantListResponse ret = null;
		String info = "getRequestSigninList";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				ret = mQuery.mServerInterface.getRequestSigninList(circle_id);
			}catch (Exception ex) {
				mQuery.handleException(ex);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info , ParticipantListResponse.class);
		}
		return ret;
	}
	/**
	 * 批准加入圈的用户申请
	 * @param user_ids 加入的名单
	 */
	public BaseResponse agreeSigninCircle(int circle_id, List<String> user_ids, List<String> status){
		BaseResponse ret = null;
		String info = "agreeSigninCircle";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				// user_ids and status travel as two separate lists with no length or null check
				// here, so pairing them up is left to the server interface.
				ret = mQuery.mServerInterface.agreeSigninCircle(circle_id, user_ids, status);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, BaseResponse.class);
		}
		return ret;
	}

	/**
	 * 申请退出圈子
	 */
	public BaseResponse requestSignoutCircle(int circle_id){
		BaseResponse ret = null;
		String info =  "requestSignoutCircle";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				ret = mQuery.mServerInterface.requestSignoutCircle(circle_id);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, BaseResponse.class);
		}
		return ret;
	}
	/**
	 * 强制踢出用户
	 */
	public BaseResponse forceKickoutCircle(int circle_id, int user_id, String reason){
		BaseResponse ret = null;
		String info = "forceKickoutCircle";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				// reason is passed through as given, including null or empty.
				ret = mQuery.mServerInterface.forceKickoutCircle(circle_id, user_id,reason);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, BaseResponse.class);
		}
		return ret;
	}
	/**
	 * 禁言用户
	 * @param reason 禁言理由
	 */
	public BaseResponse disableParticipant(int circle_id, int user_ids, String reason){
		BaseResponse ret = null;
		String info = "forceKickoutCircle";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				ret = mQuery.mServerInterface.disableParticipant(circle_id, user_ids, reason);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, BaseResponse.class);
		}
		return ret;
	}
	
	/**
	 * 解除用户禁言
	 */
	public BaseResponse enableParticipant(int circle_id, int user_ids){
		BaseResponse ret = null;
		String info = "enableParticipant";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				// Unlike disableParticipant, no reason is sent.
				ret = mQuery.mServerInterface.enableParticipant(circle_id, user_ids);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, BaseResponse.class);
		}
		return ret;
	}
	
	/**
	 * 邀请好友加入圈子
	 */
	public BaseResponse inviteBuddyJoinCircle(int circle_id, int user_id){
		BaseResponse ret = null;
		String info = "inviteBuddyJoinCircle";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				// user_id is a single int, so inviting several users takes one call each.
				ret = mQuery.mServerInterface.inviteBuddyJoinCircle(circle_id, user_id);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, BaseResponse.class);
		}
		return ret;
	}
}
