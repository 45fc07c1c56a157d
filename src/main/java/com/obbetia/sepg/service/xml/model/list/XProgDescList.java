/*
 * Models a "desc_list" of XProgDesc entries. One ArrayList is shared as list and as the base
 * class's _list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgDesc;

import java.util.ArrayList;

public class XProgDescList extends XModel {

	public ArrayList<XProgDesc> list = new ArrayList<XProgDesc>();
	
	public static XProgDescList prototype = new XProgDescList();

	public XProgDescList() {
		_name = "desc_list";
		_list = list;
		_element = XProgDesc.prototype;
	}
}
