/*
 * Models a "virtual_channel_list" of XVirtualChannel entries. The public list and the base class's
 * _list refer to the same ArrayList.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XVirtualChannel;

import java.util.ArrayList;

public class XVirtualChannelList extends XModel {

	public ArrayList<XVirtualChannel> list = new ArrayList<XVirtualChannel>();
	
	public static XVirtualChannelList prototype = new XVirtualChannelList();

	public XVirtualChannelList() {
		_name = "virtual_channel_list";
		_list = list;
		_element = XVirtualChannel.prototype;
	}
}
