/*
 * Chooses the cached channel list file and a stored time key, both by group id. It parses the file
 * into GuideChannelManager when the file has text. Each run then makes exactly one call to
 * requestOriginalChannelList: after a successful parse, after an empty file, or when there is no
 * file. The cache therefore fills the channel manager before the request is made.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.common.MobeeConst;
import android.text.TextUtils;

import java.util.ArrayList;

final class ChannelListLoader implements Runnable {
	private ChannelListManager channel;

	ChannelListLoader(ChannelListManager channelListManager) {
		this.channel = channelListManager;
	}

	@Override
	public final void run() {
		String path;
		String time;
		String groupId = AppStorage.getMsiString(channel.activity, "group_id");
		if (TextUtils.isEmpty(groupId)|| groupId.equals("-1")) {
			// Only the operator branch passes the room id to GuideDataAccess.logInvalidRoomId.
			GuideDataAccess.logInvalidRoomId(channel.activity.getContentResolver(), MobeeConst.roomId);
			path = AppStorage.getChannelOriginalXmlPath(MobeeConst.operatorId);
			// The key is the operator id followed by a fixed suffix, while the group branch
			// prefixes the group id. Each source therefore keeps its own stored time.
			time = AppStorage.getTvGuideString(channel.activity, MobeeConst.operatorId + "channel_original_list_time");
		} else {
			path = AppStorage.getGroupChannelXmlPath(groupId, AccountPrefs.getCurrentRoomId(channel.activity));
			time = AppStorage.getTvGuideString(channel.activity, groupId + "group_channel_original_list_time");
		}

		// A cached file is parsed into GuideChannelManager before the request. An existing but
		// empty file, like a missing file, goes straight to the
		// request.
		if (FileUtils.exists(path)) {
			String tempData = ProgramTimeUtils.readFileText(path);
			if (tempData != null && tempData.length() > 0) {
				// A fresh StringBuffer is passed, so anything the parser writes into it is dropped
				// once this call returns.
				ArrayList temp = GuideChannelInfo.parseChannelXmlFlagged(tempData, new StringBuffer(), false);
				GuideChannelManager.getInstance().updateChannels(temp);
				int invalidateHour = 30;
				DeviceUtils.isExpired(invalidateHour, time);
			} else {
				MobeeLog.logDebug("tempData is null ");
				channel.requestOriginalChannelList();
				// The return stops the request below from running a second time on this path.
				return;
			}
		}
		channel.requestOriginalChannelList();
	}
}
