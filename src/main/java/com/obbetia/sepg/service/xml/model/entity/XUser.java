/*
 * Models a "user" element with user id, nickname and portrait id, all TEXT, and can copy those
 * three values into a ParticipantInfo.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.api.model.circle.ParticipantInfo;
import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XUser extends XModel {

	public static XUser prototype = new XUser();

	public XUser() {
		super();
		_name = "user";
		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("user_id", "TEXT");
			attrs.put("nick_name", "TEXT");
			attrs.put("portrait_id", "TEXT");
		}
		_attrs = attrs;
	}

	/**
	 * Overwrites the three fields of the given info with this node's values; the portrait id is
	 * copied as stored, without the "portrait_" prefix that XSender's getter adds.
	 */
	public void to(ParticipantInfo info) {
		info.userId = getUser_id();
		info.nickName = getNick_name();
		info.portraitId = getPortrait_id();
	}

	public static HashMap<String, String> attrs;

	public String getUser_id() {return StringValueByKey("user_id");}
	public void setUser_id(String user_id) {_values.put("user_id", user_id);}

	public String getNick_name() {return StringValueByKey("nick_name");}
	public void setNick_name(String nick_name) {_values.put("nick_name", nick_name);}

	public String getPortrait_id() {return StringValueByKey("portrait_id");}
	public void setPortrait_id(String url_id) {_values.put("portrait_id", url_id);}
}
