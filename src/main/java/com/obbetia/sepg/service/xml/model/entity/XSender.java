/*
 * Models a "sender" element with user id, nickname and portrait id, all TEXT. Its only logic
 * beyond key lookup is the portrait getter, which turns a stored id into a prefixed name.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XSender extends XModel {

	public static XSender prototype = new XSender();

	public XSender() {
		super();
		_name = "sender";

		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("user_id", "TEXT");
			attrs.put("nick_name", "TEXT");
			attrs.put("portrait_id", "TEXT");
		}
		_attrs = attrs;
	}

	public static HashMap<String, String> attrs;

	public String getUser_id() {return StringValueByKey("user_id");}
	public void setUser_id(String user_id) {_values.put("user_id", user_id);}

	public String getNick_name() {return StringValueByKey("nick_name");}
	public void setNick_name(String nick_name) {_values.put("nick_name", nick_name);}

	public String getPortrait_id() {
		
		String url_id = StringValueByKey("portrait_id");
		// Only a non-empty id gets the prefix: a stored "42" comes back as "portrait_42", while ""
		// is returned unchanged rather than as a bare "portrait_".
		if(!url_id.equals(""))
		{
			url_id = "portrait_" + url_id;
		}
		
		return url_id;
	}

}
