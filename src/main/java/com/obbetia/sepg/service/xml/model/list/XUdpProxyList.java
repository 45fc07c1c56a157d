/*
 * Models a "udp_proxy_list" of XUdpProxy entries. One ArrayList is shared as list and as the base
 * class's _list.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XUdpProxy;

import java.util.ArrayList;

public class XUdpProxyList extends XModel {

	public ArrayList<XUdpProxy> list = new ArrayList<XUdpProxy>();
	
	public static XUdpProxyList prototype = new XUdpProxyList();

	public XUdpProxyList() {
		_name = "udp_proxy_list";
		_list = list;
		_element = XUdpProxy.prototype;
	}
}
