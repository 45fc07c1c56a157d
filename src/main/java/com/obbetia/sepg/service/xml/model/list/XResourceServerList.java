/*
 * Models a "resource_server_list" of XResourceServer entries. The public list and the base class's
 * _list are one ArrayList object.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XResourceServer;

import java.util.ArrayList;

public class XResourceServerList extends XModel {

	public ArrayList<XResourceServer> list = new ArrayList<XResourceServer>();
	
	public static XResourceServerList prototype = new XResourceServerList();

	public XResourceServerList() {
		_name = "resource_server_list";
		_list = list;
		_element = XResourceServer.prototype;
	}
}
