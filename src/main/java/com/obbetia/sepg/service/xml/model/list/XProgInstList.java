/*
 * Models an "inst_list" of XProgInst entries. One ArrayList is shared as list and as the base
 * class's _list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgInst;

import java.util.ArrayList;

public class XProgInstList extends XModel {

	public ArrayList<XProgInst> list = new ArrayList<XProgInst>();
	
	public static XProgInstList prototype = new XProgInstList();

	public XProgInstList() {
		_name = "inst_list";
		_list = list;
		_element = XProgInst.prototype;
	}
}
