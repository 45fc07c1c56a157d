/*
 * Models a "programme_list" of XProgramme entries. One ArrayList is shared between the public list
 * field and the base class's _list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgramme;

import java.util.ArrayList;

public class XProgrammeList extends XModel {

	public ArrayList<XProgramme> list = new ArrayList<XProgramme>();

	public static XProgrammeList prototype = new XProgrammeList();

	public XProgrammeList() {
		_name = "programme_list";
		_list = list;
		_element = XProgramme.prototype;
	}
}
