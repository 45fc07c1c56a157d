/*
 * Models a "category_list" of XCategory entries. One ArrayList is exposed as list and also handed
 * to the base class as _list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XCategory;

import java.util.ArrayList;

public class XCategoryList extends XModel {

	public ArrayList<XCategory> list = new ArrayList<XCategory>();
	
	public static XCategoryList prototype = new XCategoryList();

	public XCategoryList() {
		_name = "category_list";
		_list = list;
		_element = XCategory.prototype;
	}
}
