/*
 * Holds one shared, mutable channel list that MsiClientLib.getChannelList returns directly, so
 * callers see and change the same list.
 */
package com.obbetia.tvguidemsiclient.model;

import java.util.ArrayList;
import java.util.List;

public class AllChannelList extends BaseModel{
	private static AllChannelList allChannel;
	
	public List<ChannelInfomation> channelList = new ArrayList<ChannelInfomation>();

	private AllChannelList() {
		
	}
	
	public static AllChannelList getInstance(){
		if (allChannel == null) {
			allChannel = new AllChannelList();
		}
		return allChannel;
	}
}
