/*
 * Models a "circle_item_list" of XCircleItem entries. Its to method converts each entry into a
 * CircleItemInfo and replaces the caller's list contents, keeping the same order.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.api.model.circle.CircleItemInfo;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XCircleItem;

import java.util.ArrayList;
import java.util.List;

public class XCircleItemList extends XModel {

	public ArrayList<XCircleItem> list = new ArrayList<XCircleItem>();

	public static XCircleItemList prototype = new XCircleItemList();

	public XCircleItemList() {
		_name = "circle_item_list";
		_list = list;
		_element = XCircleItem.prototype;
	}

	public void to(List<CircleItemInfo> li) {
		// Earlier contents of li are dropped, so after the call li holds exactly one
		// CircleItemInfo per entry.
		li.clear();
		for (XCircleItem xone : list) {
			CircleItemInfo one = new CircleItemInfo();
			xone.to(one);
			li.add(one);
		}
	}
}
