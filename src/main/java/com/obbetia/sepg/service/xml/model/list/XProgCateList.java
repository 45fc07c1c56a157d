/*
 * Models a "cate_list" of XProgCate entries. One ArrayList is shared as list and as the base
 * class's _list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgCate;

import java.util.ArrayList;

public class XProgCateList extends XModel {
	public ArrayList<XProgCate> list = new ArrayList<XProgCate>();

	public static XProgCateList prototype = new XProgCateList();

	public XProgCateList() {
		_name = "cate_list";
		_list = list;
		_element = XProgCate.prototype;
	}
}
