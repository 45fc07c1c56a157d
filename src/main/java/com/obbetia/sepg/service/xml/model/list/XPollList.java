/*
 * Models a "poll_list" of XPoll entries. The public list and the base _list are one ArrayList.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XPoll;

import java.util.ArrayList;

public class XPollList extends XModel {

	public ArrayList<XPoll> list = new ArrayList<XPoll>();

	public static XPollList prototype = new XPollList();

	public XPollList() {
		_name = "poll_list";
		_list = list;
		_element = XPoll.prototype;
	}
}
