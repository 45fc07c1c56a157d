/*
 * Models a "udp_proxy" element holding an ip as TEXT and a port as INT.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XUdpProxy extends XModel {

	public static XUdpProxy prototype = new XUdpProxy();

	public XUdpProxy() {
		super();
		_name = "udp_proxy";

		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("ip", "TEXT");
			attrs.put("port", "INT");
		}
		_attrs = attrs;
	}

	public static HashMap<String, String> attrs;

	public String getIp() {return StringValueByKey("ip");}
	public void setIp(String ip) {_values.put("ip", ip);}

	public int getPort() {return IntegerValueByKey("port");}
	/**
	 * The port is stored as its decimal string, so setPort(8000) puts "8000" in the values map.
	 */
	public void setPort(int port) {_values.put("port", Integer.toString(port));}

}
