/*
 * Models a "channel_list" of XChannel entries. The same ArrayList is exposed publicly as list and
 * to XModel as _list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XChannel;

import java.util.ArrayList;

public class XChannelList extends XModel {

	public ArrayList<XChannel> list = new ArrayList<XChannel>();
	
	public static XChannelList prototype = new XChannelList();

	public XChannelList() {
		_name = "channel_list";
		_list = list;
		_element = XChannel.prototype;
	}
}
