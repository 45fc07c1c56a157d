/*
 * Models a "person_list" whose entries are XProgPersonLabel objects, each holding its own
 * attributes and its own XProgPerson list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.ArrayList;

public class XProgPersonList extends XModel {

	public ArrayList<XProgPersonLabel> list = new ArrayList<XProgPersonLabel>();

	public static XProgPersonList prototype = new XProgPersonList();

	public XProgPersonList() {
		_name = "person_list";
		_list = list;
		_element = XProgPersonLabel.prototype;
	}
}
