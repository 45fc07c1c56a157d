/*
 * Runs off the caller's path to replace the owner's channelDetails map with programmes parsed from
 * jsonData. If the selected main menu is "channel", it then sends message 3 to the owner's
 * handler. When at least one entry was parsed, it writes the raw JSON to either an operator/family
 * file or a group/room file. That file's modification time is set from the request URL.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.common.MobeeConst;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;

final class ChannelDetailSaveTask implements Runnable {
	private StringBuffer buffer;
	private String jsonData;
	private String requestUrl;
	private ChannelListManager owner;

	ChannelDetailSaveTask(ChannelListManager channelListManager, String jsonData,
			StringBuffer buffer, String requestUrl) {
		this.owner = channelListManager;
		this.jsonData = jsonData;
		this.buffer= buffer;
		this.requestUrl = requestUrl;
	}

	@Override
	public final void run() {
		ByteArrayInputStream in = new ByteArrayInputStream(jsonData.getBytes());

		// Clearing first means the map holds only this response's entries. A parse that yields
		// nothing leaves it empty, so the file save below is skipped.
		owner.channelDetails.clear();
        owner.channelDetails.putAll(ChannelProgramParser.parseChannelPrograms(in, buffer));
		if ("channel".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
			// The message is sent after the map is filled, so whoever handles it reads the new
			// details.
			owner.handler.sendEmptyMessage(3);
		}
		MobeeLog.logDebug("allChannelDetailMap.size : " + owner.channelDetails.size());
		if (owner.channelDetails != null && owner.channelDetails.size() > 0) {

			// The file time comes from the request URL's timestart rather than from the current clock.
			long lastModified = UrlParamUtils.parseStartTime(requestUrl);
			String detailPath;
			String groupId = AppStorage.getMsiString(owner.activity, "group_id");
			// A missing, empty or "-1" group id selects the operator/family path. Any other id
			// selects the group path for the current room.
			if (TextUtils.isEmpty(groupId) || groupId.equals("-1")){
				detailPath = AppStorage.getOperatorDetailPath(MobeeConst.operatorId, MobeeConst.familyId);
			} else {
				detailPath = AppStorage.getGroupDetailPath(groupId, AccountPrefs.getCurrentRoomId(owner.activity));
			}
			Log.i("", "allChannelDetailMap path :  " + detailPath);

			// The modification time is set only when the write reports success.
			if (FileUtils.writeString(detailPath, jsonData)){
				FileUtils.setLastModified(detailPath, lastModified);
			}

		} else {
			MobeeLog.logDebug("allChannelDetailMap is null , don't save into file ");
		}

	}
}
