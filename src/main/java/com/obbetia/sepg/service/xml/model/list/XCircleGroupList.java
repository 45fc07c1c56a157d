/*
 * Models a "circle_group_list" of XCircleGroup entries. Its to method converts each entry into a
 * CircleGroupInfo and replaces the caller's list contents, keeping the same order.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.api.model.circle.CircleGroupInfo;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XCircleGroup;

import java.util.ArrayList;
import java.util.List;

public class XCircleGroupList extends XModel {

	public ArrayList<XCircleGroup> list = new ArrayList<XCircleGroup>();

	public static XCircleGroupList prototype = new XCircleGroupList();

	public XCircleGroupList() {
		_name = "circle_group_list";
		_list = list;
		_element = XCircleGroup.prototype;
	}

	public void to(List<CircleGroupInfo> li) {
		// Clearing first discards whatever li held before, and a null li throws
		// NullPointerException.
		li.clear();
		for (XCircleGroup xone : list) {
			CircleGroupInfo one = new CircleGroupInfo();
			xone.to(one);
			li.add(one);
		}
	}
}
