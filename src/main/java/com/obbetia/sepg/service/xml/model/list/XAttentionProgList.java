/*
 * Models a list of XProgramme entries under "attention_list". XAttentionBuddyList uses the same
 * name, so only the registered element prototype tells the two apart.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgramme;

import java.util.ArrayList;

public class XAttentionProgList extends XModel {
	public ArrayList<XProgramme> list = new ArrayList<XProgramme>();

	public static XAttentionProgList prototype = new XAttentionProgList();

	public XAttentionProgList() {
		_name = "attention_list";
		_list = list;
		_element = XProgramme.prototype;
	}
}
