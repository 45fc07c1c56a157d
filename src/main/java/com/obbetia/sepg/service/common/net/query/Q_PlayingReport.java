/*
 * Reports which channel is playing. excute only hands the channel id to the shared heartbeat
 * server and returns one shared empty response. doReport does the real report: it tries UDP first
 * and posts over HTTP when UDP fails or when the last HTTP reply that carried is_book_change is
 * more than seven minutes old. It then reads the booking-change flag and the recommended-message
 * count from the reply. It updates the shared playingReportResponse status and may trigger the
 * social poll and recommendation tasks.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.response.PlayingReportResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.talritor.common.util.WeMath;

public class Q_PlayingReport extends BaseQuery {

	public Q_PlayingReport(GlobalShare share) {
		super(share);
	}
	

	/**
	 * excute returns this same object on every call, so all its callers share it.
	 */
	PlayingReportResponse emptyResponse = new PlayingReportResponse();
	/**
	 * Starts at 0, so the first doReport always falls through to HTTP; it is updated only when a
	 * reply contains is_book_change.
	 */
	long lastTcpReportMillis;
	
	public PlayingReportResponse excute(int channelID) {
		mShare.heartBeatServer.setChannelId(channelID);
		return emptyResponse;
	}

	public PlayingReportResponse doReport(String userId,int channelID) {
		PlayingReportResponse result = new PlayingReportResponse();

		// This only logs; the report is still attempted without network.
		if(!WeDevice.isNetworkAvailable(mShare.mService)) { 
			SepgLog.e("Network not available.");
		}
		try {
			
			// UDP is tried on every call, and because of the OR even a successful UDP send is
			// followed by HTTP once 420000 ms have passed.
			if(!mShare.udp.trySendByUdp(userId,channelID) 
					|| System.currentTimeMillis() - lastTcpReportMillis > 7 * 60 * 1000){
				String data = "channel_id="+channelID;
				if(userId != null && !userId.trim().equals("")) {
					data += "&user_id="+userId;
				}
				
				QueryResponse qr = mShare.http.query("dtv_guide/playing_post.action", data ,true);
				if (qr != null) {
					mShare.playingReportResponse.statusCode = qr.status;
					mShare.playingReportResponse.statusMessage = qr.message;
					if(qr.data != null) {
						if(qr.data.containsKey("is_book_change")) {
							result.isBookChange = WeMath.BooleanValue(qr.data.get("is_book_change"));
							
							mShare.socialPollTask.tryPutNewPoll(qr);
							lastTcpReportMillis = System.currentTimeMillis();
						}
						if(qr.data.containsKey("new_recomm_msg")) {	//判断星播报信息是否需要更新
							result.newRecommMsgCount = WeMath.IntegerValue(qr.data.get("new_recomm_msg"));
							// With lastRecommNewCount 5, a count of 5 or 4 triggers no refetch,
							// while 6 or 3 does; a count of 0 never does.
							if(result.newRecommMsgCount > 0 
									&& result.newRecommMsgCount != lastRecommNewCount 	//锁定值不能与上一次的相等
									&& result.newRecommMsgCount != (lastRecommNewCount - 1) ) { //锁定值不能与上一次减1的值相等
								lastRecommNewCount = result.newRecommMsgCount;

								//有新消息，就重新获取消息记录
								mShare.socialRecommTask.doGetNewRecommItem();
							}
						}
					}
				}
			}
			
			
		}catch(Exception e) {
			if(SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	/**
	 * Starts at 0, so the first positive count always triggers a refetch.
	 */
	int lastRecommNewCount;
}
