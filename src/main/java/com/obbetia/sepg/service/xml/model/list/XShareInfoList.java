/*
 * Models a "share_info_list" of XItem entries. It uses the same element prototype as
 * XRecommendInfoList but under a different name.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XItem;

import java.util.ArrayList;

public class XShareInfoList extends XModel {

	public ArrayList<XItem> list = new ArrayList<XItem>();
	
	public static XShareInfoList prototype = new XShareInfoList();

	public XShareInfoList() {
		_name = "share_info_list";
		_list = list;
		_element = XItem.prototype;
	}
}
