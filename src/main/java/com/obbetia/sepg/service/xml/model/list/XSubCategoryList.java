/*
 * Models a "sub_category_list" of XSubCategory entries. The public list and the base class's _list
 * refer to one ArrayList.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XSubCategory;

import java.util.ArrayList;

public class XSubCategoryList extends XModel {

	public ArrayList<XSubCategory> list = new ArrayList<XSubCategory>();
	
	public static XSubCategoryList prototype = new XSubCategoryList();

	public XSubCategoryList() {
		_name = "sub_category_list";
		_list = list;
		_element = XSubCategory.prototype;
	}
}
