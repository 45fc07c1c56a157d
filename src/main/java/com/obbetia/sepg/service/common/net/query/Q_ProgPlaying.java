/*
 * Asks the guide server what a channel is playing now and next, and sends a programme rating.
 * twoProg maps the first two programmes of the returned channel onto the current and the following
 * event, while rating sends its request and ignores the reply.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.response.ChannelTwoProgResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XChannel;
import com.obbetia.sepg.service.xml.model.entity.XProgramme;

public class Q_ProgPlaying extends BaseQuery {

	public Q_ProgPlaying(GlobalShare share) {
		super(share);
	}

	/*
	 * ************************************** get TwoProgPlaying
	 * (playing) <br>
	 * 当前单频点实际播放2个节目 (通过频道服务器ID) ***********************************
	 */
	public ChannelTwoProgResponse twoProg(int channelServerID) {
		ChannelTwoProgResponse twoProgEvent = new ChannelTwoProgResponse();
		if (mShare.http.isNetworkAvailable(twoProgEvent)) {
			try {
				// The channel id is passed twice: once inside the parameter string and once as a
				// separate argument to the query.
				QueryResponse QueryResponse = mShare.http.query(
						"dtv_guide/playing.action", "channel_id="
								+ channelServerID, channelServerID,
						true);
				// is there any QueryResponse ?
				if (QueryResponse != null) {
					twoProgEvent.statusCode = QueryResponse.status;
					twoProgEvent.statusMessage = QueryResponse.message;

					XModel[] models = QueryResponse.getModels();
					if (models != null && models.length > 0) {
						XChannel xc = (XChannel) models[0];
						// The list is read by position: index 0 is the current programme and index
						// 1 the next. A list of one leaves followEvent untouched, and an empty
						// list leaves both untouched. The channel id is stamped on each filled
						// event after conversion.
						if ( xc.progList.list.size() > 0 ) {
							XProgramme xp = xc.progList.list.get(0);
							ModelUtil.putProgEvent(twoProgEvent.currentEvent, xp);
							twoProgEvent.currentEvent.channelServerID = channelServerID;
						}
						if ( xc.progList.list.size() > 1 ) {
							XProgramme xp = xc.progList.list.get(1);
							ModelUtil.putProgEvent(twoProgEvent.followEvent, xp);
							twoProgEvent.followEvent.channelServerID = channelServerID;
						}
					}
				}
				mShare.http.releaseQueryResponse(QueryResponse);
			} catch (Exception e) {
				handleException(twoProgEvent, e);
			}
		}
		return twoProgEvent;
	}

	/*
	 * ************************************** Rating (rating) 评分 (with No result
	 * return) 该操作不返回结果。 ***********************************
	 */
	public void rating(int progID, int rating) {

		// Here the network is checked through the device helper on the service, as there is no
		// response object to pass. The query result is discarded.
		if (WeDevice.isNetworkAvailable(mShare.mService)) {
			try {
				mShare.http.query("dtv_guide/rating.action", "prog_id="
						+ progID + "&rating_prev=-1&rating=" + rating);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
	}
}
