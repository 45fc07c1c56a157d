/*
 * Models a "virtual_channel_schedule_list" of XVirtualChannelSchedule entries. One ArrayList
 * serves as both the public list field and the base class's _list, and
 * XVirtualChannelSchedule.prototype is the element template.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XVirtualChannelSchedule;

import java.util.ArrayList;

public class XVirtualChannelScheduleList extends XModel {

	public ArrayList<XVirtualChannelSchedule> list = new ArrayList<XVirtualChannelSchedule>();
	
	public static XVirtualChannelScheduleList prototype = new XVirtualChannelScheduleList();

	public XVirtualChannelScheduleList() {

		_name = "virtual_channel_schedule_list";
		_list = list;
		_element = XVirtualChannelSchedule.prototype;
	}
}
