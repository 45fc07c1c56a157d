/*
 * Models a channel info element whose children are, in order, a group info node and a channel
 * list, with no attributes of its own.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XChannelList;

public class XChannelInfo extends XModel
{
	public static XChannelInfo prototype = new XChannelInfo();
	
	public XChannelGroupInfo groupInfo = new XChannelGroupInfo();
	public XChannelList channelList = new XChannelList();
	
	public XChannelInfo()
	{
		_name = "channel_info";
		_childs = new XModel[]{groupInfo,channelList};
	}
}
