/*
 * Models a "channel_category_list" of XChannelCategory entries. XChannelCategory.prototype is
 * registered as the element template, and the ArrayList is shared with the base class.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XChannelCategory;

import java.util.ArrayList;

public class XChannelCategoryList extends XModel {

	public ArrayList<XChannelCategory> list = new ArrayList<XChannelCategory>();
	
	public static XChannelCategoryList prototype = new XChannelCategoryList();

	public XChannelCategoryList() {
		_name = "channel_category_list";
		_list = list;
		_element = XChannelCategory.prototype;
	}
}
