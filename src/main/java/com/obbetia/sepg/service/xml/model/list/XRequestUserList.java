/*
 * Models a "request_user_list" of XUser entries. Its to method converts each XUser into a
 * ParticipantInfo and replaces the caller's list contents, keeping the same order.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.api.model.circle.ParticipantInfo;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XUser;

import java.util.ArrayList;
import java.util.List;

public class XRequestUserList extends XModel {

	public ArrayList<XUser> list = new ArrayList<XUser>();

	public static XRequestUserList prototype = new XRequestUserList();

	public XRequestUserList() {
		_name = "request_user_list";
		_list = list;
		_element = XUser.prototype;
	}

	public void to(List<ParticipantInfo> li) {
		// Clearing first leaves li with exactly one ParticipantInfo per XUser.
		li.clear();
		for (XUser xone : list) {
			ParticipantInfo one = new ParticipantInfo();
			xone.to(one);
			li.add(one);
		}
	}
}
