/*
 * Models a "watch_list" of XProgrammeWatching entries. The public list and the base class's _list
 * are one ArrayList object.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgrammeWatching;

import java.util.ArrayList;

public class XWatchingList extends XModel {

    public ArrayList<XProgrammeWatching> list = new ArrayList<XProgrammeWatching>();

	public static XWatchingList prototype = new XWatchingList();

	public XWatchingList() {
		_name = "watch_list";
		_list = list;
		_element = XProgrammeWatching.prototype;
	}
}
