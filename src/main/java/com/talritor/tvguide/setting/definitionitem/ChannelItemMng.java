/*
 * Holds the current region's channels in a process-wide map keyed by channel id, so other code can
 * test for a channel and fetch its GuideChannelInfo by id. instance() creates the shared object on
 * first use. initChannelData replaces the whole map contents from a list. clearData empties the
 * map and drops the shared reference, so the next instance() call builds a new, empty one. Every
 * public method locks the object, and the map is also a synchronized wrapper.
 */
package com.talritor.tvguide.setting.definitionitem;

import android.text.TextUtils;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChannelItemMng {

	private static ChannelItemMng instance;

	private Logger2 log = LoggerFactory.getLogger();

	private Map<String, GuideChannelInfo> channelMap = Collections.synchronizedMap(new HashMap<String, GuideChannelInfo>());

	public ChannelItemMng() {
		MobeeLog.logAlloc(this);
	}

	public static synchronized ChannelItemMng instance() {

		if (instance == null) {
			instance = new ChannelItemMng();
		}
		return instance;
	}

	/**
	 * Callers that kept the old reference still hold it after this call, but its map is now empty.
	 */
	public synchronized void clearData() {
		if (channelMap != null) {
			channelMap.clear();
		}

		synchronized (ChannelItemMng.class) {
			instance = null;
		}
	}

	public synchronized int getSize() {
		return channelMap == null ? 0 : channelMap.size();
	}

	/**
	 * @param channelId
	 *            频道id
	 * @return 是否存在指定的频道
	 */
	public synchronized boolean isContainChannelId(String channelId) {
		boolean isContain = false;
		if (channelId == null || channelId.length() < 1 || channelMap == null) {
			log.logError("channelId: " + channelId);
		} else {
			isContain = channelMap.containsKey(channelId);
		}
		return isContain;
	}

	/**
	 * 根据频道id获取频道对象 GuideChannelInfo
	 * 
	 * @param channelId
	 *            频道id
	 */
	public synchronized GuideChannelInfo getChannelItem(String channelId) {
		GuideChannelInfo channelInfo = null;
		if (channelId == null || channelId.length() < 1 || channelMap == null) {
			channelInfo = null;// 为空时返回空对象,不要异常
		} else {
			if (channelMap.containsKey(channelId)) {
				channelInfo = channelMap.get(channelId);
			}
		}
		return channelInfo;
	}

	/**
	 * @param operatorChannelIdList
	 *            该地区的频道列表
	 */
	public synchronized void initChannelData(
			ArrayList<GuideChannelInfo> operatorChannelIdList) {

		if (channelMap != null) {
			channelMap.clear();
		}

		if (operatorChannelIdList == null || operatorChannelIdList.size() < 1) {
			log.logError("operatorChannelIdList is null ");
		} else {

			for (GuideChannelInfo chInfoList : operatorChannelIdList) {
				// Entries that are null or have a null or empty channelid are only logged, not
				// stored.
				if (chInfoList == null || TextUtils.isEmpty(chInfoList.channelid)) {
					log.logError("guideChannelInfo is null ");
				} else {
					// A repeated channelid replaces the earlier entry, so the last one in the list
					// wins and the map can hold fewer items than the list.
					channelMap.put(chInfoList.channelid, chInfoList);
				}
			}

		}

	}

}
