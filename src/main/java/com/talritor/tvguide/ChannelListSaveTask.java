/*
 * Runs off the caller's path to rebuild the owner's allChannels from jsonData, after clearing both
 * the list and channelCache. When the account flag asks for it, disabled channels are then
 * filtered out. If channels remain, it notifies the listener (only while the "channel" menu is
 * selected), stores the joined channel ids under "all" and requests details for "all". It then
 * saves the raw JSON with the current time as its modification time.
 */
package com.talritor.tvguide;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.List;

final class ChannelListSaveTask implements Runnable {
	private StringBuffer buffer;
	private String jsonData;
	private String requestUrl;
	private ChannelListManager owner;

	ChannelListSaveTask(ChannelListManager channelListManager, String jsonStr,
			StringBuffer buffer, String requestUrl) {

		this.owner = channelListManager;
		this.jsonData = jsonStr;
		this.buffer = buffer;
		this.requestUrl = requestUrl;

	}

	@Override
	public final void run() {
		ByteArrayInputStream in = new ByteArrayInputStream(jsonData.getBytes());
		owner.allChannels.clear();
		// channelCache is cleared together with the list, so cached entries from an earlier load
		// do not sit beside the new channels.
		owner.channelCache.clear();
		owner.allChannels.addAll(GuideChannelInfo.parseChannelStream(in, buffer));

		String groupId = AppStorage.getMsiString(owner.activity, "group_id");
		String serviceTag = AccountPrefs.getAccountValue(owner.activity, "user_change_channel");

		// Only the value "true", in any letter case, turns filtering on; a null or empty value
		// skips it.
		if (serviceTag != null
			&& !serviceTag.equals("")
			&& serviceTag.equalsIgnoreCase("true"))
		{
			// Filtering runs before the size check, so if it removes every channel, nothing is
			// sent, requested or saved.
			owner.filterDisabledChannels();
		}

		if (owner.allChannels != null && owner.allChannels.size() > 0) {
			if ("channel".equalsIgnoreCase(
				ChannelSelection.selectedChannelId) && owner.listener!= null)
			{
				owner.listener.updateChannelData2(owner.allChannels, "all");
			}

			// Each load starts from an empty buffer, so no ids of an earlier load remain.
			if (owner.channelIds == null || owner.channelIds.length() > 0) {
				owner.channelIds = new StringBuffer();
			}
			for (GuideChannelInfo channel : (List<GuideChannelInfo>) owner.allChannels) {
				if (channel.channelId != null
					&& channel.channelId.length() > 0
					&& !owner.channelIds.equals(channel.channelId))
				{
					owner.channelIds.append(channel.channelId);
					if (1 != owner.allChannels.size()) {
						owner.channelIds.append(",");
					}
				}
			}
			// The buffer object itself is stored under "all". It is the same object the owner's
			// channelIds field points to until a later load assigns a new one.
			owner.channelIdsByMenu.put("all", owner.channelIds);
			// Details are requested before the file is written, so the request does not depend on
			// the save succeeding.
			owner.requestChannelDetails(true, "all");
			// The operator and family ids come from the query of the request URL that produced
			// this data, not from MobeeConst. The saved file therefore matches that request.
			String originalFamilyId = UrlParamUtils.getQueryParam(requestUrl, "familyid");
			String originalOperatorId = UrlParamUtils.getQueryParam(requestUrl, "operatorid");
			MobeeLog.logDebug("channel.urlFamilyId: " + originalFamilyId + ", channel.urlOperatorId: " + originalOperatorId);
			String xmlPath;

			if (TextUtils.isEmpty(groupId) || groupId.equals("-1")){
				xmlPath = AppStorage.getOperatorPath(originalOperatorId, originalFamilyId);
			} else {
				xmlPath = AppStorage.getGroupPath(groupId, AccountPrefs.getCurrentRoomId(owner.activity));
			}
			if (FileUtils.writeString(xmlPath, jsonData) ) {
				// Unlike the detail save, which uses the URL's start time, this stamp is the
				// current clock.
				FileUtils.setLastModified(xmlPath, System.currentTimeMillis());
			}
		} else {
			MobeeLog.logDebug("allChannelItemList is null , don't save into file ");
		}
	}
}
