/*
 * Models a "vod" element whose single TEXT attribute is a url, stored and returned unchanged
 * through the values map.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XVod extends XModel {

	public static XVod prototype = new XVod();

	public XVod() {
		super();
		_name = "vod";

		if (attrs == null) {
			attrs = new HashMap<String, String>();

			// This one-entry map is shared by every XVod through _attrs.
			attrs.put("url", "TEXT");
		}
		_attrs = attrs;
	}

	public static HashMap<String, String> attrs;

	public String getUrl() {return StringValueByKey("url");}
	public void setUrl(String url) {_values.put("url", url);}

}
