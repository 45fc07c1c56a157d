package com.talritor.tvguide;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the current channel set keyed by channel id. Every access goes through a synchronized
 * method.
 */
public final class GuideChannelManager {

	private Map channelMap = null;
	private Logger2 log = LoggerFactory.getLogger();
	private static GuideChannelManager instance;
	
	public GuideChannelManager() {
		super();
		this.channelMap = Collections.synchronizedMap(new HashMap());
		MobeeLog.logAlloc(this);
	}
	
	public static synchronized GuideChannelManager getInstance() {
		if (null == instance) {
			instance = new GuideChannelManager();
		}
		return instance;
	}
	
	/**
	 * <p>
	 * Replaces the stored channels with the given ones, keyed by channel id.
	 * </p>
	 * @param channelIdList the channel infos to store
	 */
	public final synchronized void updateChannels(ArrayList channelIdList) {
		// Because the map is cleared first, a null or empty list leaves the manager with no
		// channels.
		if (this.channelMap != null) {
			this.channelMap.clear();
		}
		if (channelIdList != null && channelIdList.size() > 0) {
			GuideChannelInfo guideChannelInfo;
			for (int i = 0, count = channelIdList.size(); i < count; i++) {
				guideChannelInfo = (GuideChannelInfo) channelIdList.get(i);
				if ((guideChannelInfo != null) && !TextUtils.isEmpty(guideChannelInfo.channelId)) {
					// If a channel id repeats, the last entry in list order wins.
					channelMap.put(guideChannelInfo.channelId, guideChannelInfo);
				} else {
					log.logError("guideChannelInfo is null ");
				}
			}
			
		} else {
			log.logError("operatorChannelIdList is null ");
		}
	}
	
	/**
	 * <p>This method is used to check if this channel exists.</p>
	 * @param channelId
	 * @return
	 */
	public final synchronized boolean containsChannel(String channelId) {
		boolean found = false;
		// A null or empty id is logged and reported as absent without looking in the map.
		if(channelId != null && channelId.length() > 0 && channelMap != null){
			found = channelMap.containsKey(channelId);
		}else{
			log.logError("channelId: " + channelId);
		}		
		return found;
	}
	
	/**
	 * <p>
	 * This method returns the channel item by channelId
	 * </p>
	 * @param channelId
	 * @return
	 */
	public final synchronized GuideChannelInfo getChannel(String channelId) {
		GuideChannelInfo guideChannelInfo = null;
		if(channelId != null && channelId.length() > 0 && channelMap != null && channelMap.containsKey(channelId)){
			guideChannelInfo = (GuideChannelInfo) channelMap.get(channelId);
		}
		return guideChannelInfo;
	}
}
