/*
 * Models an "event_list" of XProgEvent entries. One ArrayList is shared as list and as the base
 * class's _list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgEvent;

import java.util.ArrayList;

public class XProgEventList extends XModel {

	public ArrayList<XProgEvent> list = new ArrayList<XProgEvent>();

	public static XProgEventList prototype = new XProgEventList();

	public XProgEventList() {
		_name = "event_list";
		_list = list;
		_element = XProgEvent.prototype;
	}
}
