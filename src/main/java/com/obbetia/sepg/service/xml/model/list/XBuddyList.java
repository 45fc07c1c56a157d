/*
 * Models a "buddy_list" of XBuddy entries. The public list and the base _list refer to the same
 * ArrayList.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XBuddy;

import java.util.ArrayList;

public class XBuddyList extends XModel {

	public ArrayList<XBuddy> list = new ArrayList<XBuddy>();
	
	public static XBuddyList prototype = new XBuddyList();

	public XBuddyList() {
		_name = "buddy_list";
		_list = list;
		_element = XBuddy.prototype;
	}
}
