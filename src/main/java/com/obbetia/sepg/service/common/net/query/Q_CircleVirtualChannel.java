/*
 * Fetches the list of virtual channels, or the schedule of one virtual channel, from the server
 * and turns the reply into API response objects. Both methods follow the same path. They query an
 * action through the shared HTTP client, copy the status code and message, and cast the first
 * parsed model to the expected list type. They then fill the response list through ModelUtil and
 * release the query response. Exceptions are caught, so callers always get a non-null response;
 * its status fields keep their defaults when the query returned null or threw before they were
 * copied.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.response.circle.VirtualChannelListResponse;
import com.obbetia.sepg.api.response.circle.VirtualChannelScheduleListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XVirtualChannelList;
import com.obbetia.sepg.service.xml.model.list.XVirtualChannelScheduleList;

public class Q_CircleVirtualChannel extends BaseQuery{

	public Q_CircleVirtualChannel(GlobalShare share) {
		super(share);
	}
	
	/**
	 * The arguments go into the query string unchecked, e.g. startNo 0 and pageCount 20 give
	 * "start_no=0&page_count=20".
	 */
	public VirtualChannelListResponse list(int startNo,int pageCount) {
		VirtualChannelListResponse response = new VirtualChannelListResponse();
		try {
			QueryResponse qr = mShare.http.query("tv_contact/get_virtual_channel_list.action",
					"start_no="+startNo+"&page_count="+pageCount);
			if (qr != null) {
				response.statusCode = qr.status;
				response.statusMessage = qr.message;
			
				XModel[] models = qr.getModels();
				if(models != null && models.length > 0) {
					// Only the first model is read; a model of another type throws
					// ClassCastException, which the catch swallows, so the status is already set
					// but the list stays empty.
					XVirtualChannelList xvcl = (XVirtualChannelList)models[0];
					ModelUtil.putVirtualChannelList(response.list, xvcl);
				}
			}
			// Release also runs when qr is null, but it is skipped when any step above throws.
			mShare.http.releaseQueryResponse(qr);
		}catch(Exception e) {
			if(SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public VirtualChannelScheduleListResponse scheduleList(int virtualChannelId) {
		VirtualChannelScheduleListResponse response = new VirtualChannelScheduleListResponse();
		try {
			QueryResponse qr = mShare.http.query("tv_contact/get_virtual_channel_schedule_list.action",
					"&virtual_channel_id="+virtualChannelId);
			if (qr != null) {
				response.statusCode = qr.status;
				response.statusMessage = qr.message;
			
				XModel[] models = qr.getModels();
				if(models != null && models.length > 0) {
					XVirtualChannelScheduleList xvcsl = (XVirtualChannelScheduleList)models[0];
					ModelUtil.putVirtualChannelScheduleList(response.list, xvcsl);
				}
			}
			mShare.http.releaseQueryResponse(qr);
		}catch(Exception e) {
			if(SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
}
