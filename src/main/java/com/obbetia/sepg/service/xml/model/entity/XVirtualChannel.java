/*
 * Models a "virtual_channel" element with a numeric id and attention count, a playing flag, and a
 * text name, slogan and icon id. It assigns no child nodes, and its typed setters put every value
 * into the values map as a string.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XVirtualChannel extends XModel {

	public static XVirtualChannel prototype = new XVirtualChannel();

	public XVirtualChannel() {
		super();
		_name = "virtual_channel";					// xml 节点带性

		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("id", "INT");
			attrs.put("name", "TEXT");
			attrs.put("slogan", "TEXT");
			// is_playing is typed BOOL, so its setter converts the flag through BooleanStr rather
			// than String.valueOf, which the INT setters use.
			attrs.put("is_playing", "BOOL");
			attrs.put("attention_count", "INT");
			attrs.put("icon_id", "TEXT");
		}
		_attrs = attrs;
	}

	public static HashMap<String, String> attrs;

	public int getId() {return IntegerValueByKey("id");}
	public void setId(int id) {_values.put("id", String.valueOf(id));}

	public String getName() {return StringValueByKey("name");}
	public void setName(String name) {_values.put("name", name);}

	public String getSlogan() {return StringValueByKey("slogan");}
	public void setSlogan(String slogan) {_values.put("slogan", slogan);}

	public boolean getIs_playing() {return BooleanValueByKey("is_playing");}
	public void setIs_playing(boolean is_playing) {_values.put("is_playing", BooleanStr(is_playing));}

	public int getAttention_count() {return IntegerValueByKey("attention_count");}
	/**
	 * The count is stored as its decimal text: setAttention_count(120) puts "120".
	 */
	public void setAttention_count(int attention_count) {_values.put("attention_count", String.valueOf(attention_count));}

	public String getIcon_id() {return StringValueByKey("icon_id");}
	public void setIcon_id(String icon_id) {_values.put("icon_id", icon_id);}

}
