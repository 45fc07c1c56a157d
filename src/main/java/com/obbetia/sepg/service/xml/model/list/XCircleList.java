/*
 * Models a "circle_list" of XCircle entries. Its to method turns each entry into a CircleInfo and
 * refills the caller's list, keeping the same order.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.api.model.circle.CircleInfo;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XCircle;

import java.util.ArrayList;
import java.util.List;

public class XCircleList extends XModel {

	public ArrayList<XCircle> list = new ArrayList<XCircle>();

	public static XCircleList prototype = new XCircleList();

	public XCircleList() {
		_name = "circle_list";
		_list = list;
		_element = XCircle.prototype;
	}

	public void to(List<CircleInfo> li) {
		// The target list is emptied first, so it must be non-null and modifiable.
		li.clear();
		for (XCircle xone : list) {
			CircleInfo one = new CircleInfo();
			xone.to(one);
			li.add(one);
		}
	}
}
