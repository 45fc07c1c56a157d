/*
 * Handles message 3, the code ChannelDetailSaveTask sends through its owner's handler. It resets
 * the guide's display window to start at MobeeConst.timeStart, then pushes that window and the
 * owner's parsed channelDetails to the owner's listener.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.common.MobeeConst;
import android.os.Handler;
import android.os.Message;

final class ChannelDetailHandler extends Handler {
	private ChannelListManager channel;

	ChannelDetailHandler(ChannelListManager channelListManager) {
		this.channel = channelListManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// With no listener nothing happens: the keys are not refreshed and tempSTime and
			// tempETime keep their earlier values.
			if (channel.listener != null){
				channel.refreshKeys();
				MobeeConst.tempSTime = MobeeConst.timeStart;
				// The end is derived from the start that was just copied, so the window always
				// begins at timeStart.
				MobeeConst.tempETime = ProgramTimeUtils.addOneHour(MobeeConst.tempSTime);
				channel.listener.updateChannelDetailsTime(MobeeConst.tempSTime, MobeeConst.tempETime);
				channel.listener.updateAllPlayBillData(channel.channelDetails);
				MobeeLog.logDebug("MSG_SET_ALL_CHANNEL_DETAIL_TIME allChannelDetailMap.size : " + channel.channelDetails.size());
			}
			break;
		default:
			break;
		}
		// The base handler runs for every message, including 3.
		super.handleMessage(msg);
	}
}
