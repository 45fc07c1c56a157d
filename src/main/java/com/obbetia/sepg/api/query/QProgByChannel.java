/*
 * Fetches channel program schedules through the shared SepgQuery. It covers the week list for one
 * channel, lists by channel category, by a set of channel ids, by ids with a start time and page
 * size, and by ids within a time window. It also gets the programs following on one channel, by
 * count or by time. The category and id-list variants pass the returned channel list to
 * mQuery.putChannelTag after the call. Id lists are joined into a comma string and dates are
 * formatted to minutes before they reach the server interface.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.ChannelProgListResponse;
import com.obbetia.sepg.api.response.ChannelWeekProgListResponse;
import com.obbetia.sepg.api.response.ProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QProgByChannel extends BaseQ {
	static QProgByChannel inst = null;
	/**
	 * Lazy singleton; only the first call's query is kept.
	 */
	public static QProgByChannel I(SepgQuery q){
		if(inst == null){
			inst= new QProgByChannel();
			inst.mQuery = q;
		}
		return inst;
	}

	public ChannelWeekProgListResponse getChannelWeekProgEventList(int channelServerID) {
		ChannelWeekProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getChannelWeekProgEventList " + channelServerID);
				response= mQuery.mServerInterface.getChannelWeekProgEventList(channelServerID);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		// A failed check, an exception or a null reply from the server all lead to the error
		// response.
		if(response == null){
			response = mQuery.handlerErrResponse("getChannelWeekProgEventList", ChannelWeekProgListResponse.class);
		}
		return response;
	}
	
	public ChannelProgListResponse getChannelProgEventList(int channelCategoryID){
		ChannelProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				SepgLog.i("getChannelProgEventList " + channelCategoryID);
				response = mQuery.mServerInterface.getChannelProgEventList(channelCategoryID);
				// If the server returns null, reading channelList throws, and the null response
				// then becomes the error response. If putChannelTag itself throws, the response
				// already fetched is still returned.
				mQuery.putChannelTag(response.channelList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (response == null) {
			response = mQuery.handlerErrResponse("getChannelProgEventList", ChannelProgListResponse.class);
		}
		return response;
	}

	public ChannelProgListResponse getChannelProgEventList(List<Integer> channelServerIDList) {
		ChannelProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				String idlist = "";
				// Joins ids with commas and no spaces: [3, 7, 12] gives 3,7,12, and an empty list
				// gives an empty string, which is still sent.
				for (Integer id : channelServerIDList) {
					if (!idlist.equals("")) {
						idlist += ",";
					}
					idlist += id;
				}
				SepgLog.i("getChannelProgEventList " + idlist);
				response = mQuery.mServerInterface.getChannelProgEventListByIds(idlist);
				mQuery.putChannelTag(response.channelList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		if (response == null) {
			response = mQuery.handlerErrResponse("getChannelProgEventList", ChannelProgListResponse.class);
		}
		return response;
	}

	public ChannelProgListResponse getChannelProgEventList(List<Integer> channelServerIDList, Date beginTime,
			int timeSpanMinutes, int page_size) {
		ChannelProgListResponse response = null;
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				String idlist = "";
				for (Integer id : channelServerIDList) {
					if (!idlist.equals("")) {
						idlist += ",";
					}
					idlist += id;
				}
				// A new SimpleDateFormat is built per call rather than sharing the non-thread-safe
				// formatter; the pattern stops at minutes, so seconds in beginTime are dropped.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
				String beginTimeStr = sdf.format(beginTime);
				SepgLog.i("getChannelProgEventList ids " + idlist + " beginTime "
						+ beginTimeStr + " count " + timeSpanMinutes + " page " + page_size);
				response = mQuery.mServerInterface.getChannelProgEventListByIdsByPage(idlist, beginTimeStr,
						timeSpanMinutes, page_size);
				mQuery.putChannelTag(response.channelList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}

		if (response == null) {
			response = mQuery.handlerErrResponse("getChannelProgEventList", ChannelProgListResponse.class);
		}

		return response;
	}

	public ChannelProgListResponse getChannelProgEventList(List<Integer> channelServerIDList, Date beginTime,
			Date endTime) {
		// Starts as an empty response, not null. If the service check fails, or the call throws
		// before assignment, this empty object is returned and the handlerErrResponse fallback
		// below is skipped.
		ChannelProgListResponse response = new ChannelProgListResponse();
		if (mQuery.checkServiceNullAndSleep()) {
			try {
				String idlist = "";
				for (Integer id : channelServerIDList) {
					if (!idlist.equals("")) {
						idlist += ",";
					}
					idlist += id;
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
				String beginTime_str = sdf.format(beginTime);
				String endTime_str = sdf.format(endTime);
				SepgLog.i("getChannelProgEventList " + idlist + " beginTime " + beginTime_str + " endTime "
						+ endTime_str);
				response = mQuery.mServerInterface.getChannelProgEventListByIdsByTimes(idlist, beginTime_str,
						endTime_str);
				mQuery.putChannelTag(response.channelList);
			} catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (response == null) {
			response = mQuery.handlerErrResponse("getChannelProgEventList", ChannelProgListResponse.class);
		}
		return response;
	}

	
	public ProgListResponse getFollowProgEventListByCount(int channelServerID, int count){
		// Same empty-response start as the time-window variant, so only a null returned by the
		// server reaches the error fallback.
		ProgListResponse response = new ProgListResponse();
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i("getChannelProgEventListByCount " + channelServerID);
				response = mQuery.mServerInterface.getFollowProgEventListByCount(channelServerID, count);
			}catch(Exception ex){
				mQuery.handleException(ex);
			}
		}
		if(response ==null){
			response = mQuery.handlerErrResponse("getFollowProgEventListByCount",ProgListResponse.class);
		}
		return response;
	}
	
	/**
	 * The time-based twin of getFollowProgEventListByCount: it passes a span in minutes instead of
	 * a program count and shares the empty-response start.
	 */
	public ProgListResponse getFollowProgEventListByTime(int channelServerID, int timeSpanMinutes){
		ProgListResponse response = new ProgListResponse();
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i("getChannelProgEventListByTime " + channelServerID);
				response = mQuery.mServerInterface.getFollowProgEventListByTime(channelServerID, timeSpanMinutes);
			}catch(Exception ex){
				mQuery.handleException(ex);
			}
		}
		if(response == null){
			response = mQuery.handlerErrResponse("getFollowProgEventListByTime", ProgListResponse.class);
		}
		return response;
	}

}
