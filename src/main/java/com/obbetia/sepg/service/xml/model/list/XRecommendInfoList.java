/*
 * Models a "recomm_info_list" of XItem entries. It uses the same element prototype as
 * XShareInfoList but under a different name.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XItem;

import java.util.ArrayList;

public class XRecommendInfoList extends XModel {

	public ArrayList<XItem> list = new ArrayList<XItem>();
	
	public static XRecommendInfoList prototype = new XRecommendInfoList();

	public XRecommendInfoList() {
		_name = "recomm_info_list";
		_list = list;
		_element = XItem.prototype;
	}
}
