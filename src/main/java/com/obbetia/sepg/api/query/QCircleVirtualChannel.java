/*
 * Fetches virtual channel data through the shared SepgQuery's server interface: a paged channel
 * list, and the schedule of one channel by v_id. Both methods gate on checkServiceNullAndSleep,
 * pass exceptions to handleException and turn a null result into handlerErrResponse of the
 * expected class.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.circle.VirtualChannelListResponse;
import com.obbetia.sepg.api.response.circle.VirtualChannelScheduleListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QCircleVirtualChannel extends BaseQ{
	static QCircleVirtualChannel inst = null;
	/**
	 * Returns one shared instance; the query is bound only on the first call.
	 */
	public static QCircleVirtualChannel I(SepgQuery q){
		if(inst==null){
			inst = new QCircleVirtualChannel();
			inst.mQuery = q;
		}
		return inst;
	}

	
	public VirtualChannelListResponse getVirtualChannelList(int page_start_index, int page_size){
		VirtualChannelListResponse ret = null;
		String info = "getVirtualChannelList";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				// page_start_index and page_size go to the server unchanged; no range check is
				// done here.
				ret = mQuery.mServerInterface.getVirtualChannelList(page_start_index, page_size);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, VirtualChannelListResponse.class);
		}
		return ret;
	}
	
	public VirtualChannelScheduleListResponse getVirtualChannelScheduleList(int v_id){
		VirtualChannelScheduleListResponse ret = null;
		String info = "getVirtualChannelScheduleList";
		if(mQuery.checkServiceNullAndSleep()){
			try{
				SepgLog.i(info + " ");
				ret = mQuery.mServerInterface.getVirtualChannelScheduleList(v_id);
			}catch (Exception e) {
				mQuery.handleException(e);
			}
		}
		if (ret == null) {
			ret = mQuery.handlerErrResponse(info, VirtualChannelScheduleListResponse.class);
		}
		return ret;
	}
}
