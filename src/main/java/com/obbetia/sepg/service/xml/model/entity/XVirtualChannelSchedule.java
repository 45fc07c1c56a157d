/*
 * Models a "virtual_channel_schedule" element: a timed slot with id, name, start and end time and
 * icon id, with one channel node and one vod node as children. Each instance owns new XChannel and
 * XVod objects, and the child array refers to those same objects, so filling the public fields
 * fills the children.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XVirtualChannelSchedule extends XModel {

	public static XVirtualChannelSchedule prototype = new XVirtualChannelSchedule();

	// 以下是为了实现“成分”类型的组合关系需要增加的元素 starts
	public XChannel channel = new XChannel();
	public XVod vod = new XVod();
	// 以下是为了实现“成分”类型的组合关系需要增加的元素 ends

	public XVirtualChannelSchedule() {
		super();
		_name = "virtual_channel_schedule";					// xml 节点带性

		// 以下是为了实现“成分”类型的组合关系需要:
		// 增加子元素>增加该子元素的对应XModel>赋予组合的节点
		_childs = new XModel[] { channel, vod };
		

		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("id", "INT");
			attrs.put("name", "TEXT");
			// Start and end times are typed TEXT, so they are stored and returned as given, with
			// no parsing and no check of one against the other.
			attrs.put("start_time", "TEXT");
			attrs.put("end_time", "TEXT");
			attrs.put("icon_id", "TEXT");
		}
		_attrs = attrs;
	}

	public static HashMap<String, String> attrs;

	public int getId() {return IntegerValueByKey("id");}
	public void setId(int id) {_values.put("id", String.valueOf(id));}

	public String getName() {return StringValueByKey("name");}
	public void setName(String name) {_values.put("name", name);}

	public String getStart_time() {return StringValueByKey("start_time");}
	public void setStart_time(String start_time) {_values.put("start_time", start_time);}

	public String getEnd_time() {return StringValueByKey("end_time");}
	public void setEnd_time(String end_time) {_values.put("end_time", end_time);}

	public String getIcon_id() {return StringValueByKey("icon_id");}
	public void setIcon_id(String icon_id) {_values.put("icon_id", icon_id);}

}
