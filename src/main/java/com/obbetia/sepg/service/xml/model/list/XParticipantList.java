/*
 * Models a "participant_list" of XParticipant entries. Its to method converts each entry into a
 * ParticipantInfo and replaces the caller's list contents, keeping the same order.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.api.model.circle.ParticipantInfo;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XParticipant;

import java.util.ArrayList;
import java.util.List;

public class XParticipantList extends XModel {

	public ArrayList<XParticipant> list = new ArrayList<XParticipant>();

	public static XParticipantList prototype = new XParticipantList();

	public XParticipantList() {
		_name = "participant_list";
		_list = list;
		_element = XParticipant.prototype;
	}

	public void to(List<ParticipantInfo> li) {
		// Prior contents of li are discarded, and a null li throws NullPointerException.
		li.clear();
		for (XParticipant xone : list) {
			ParticipantInfo one = new ParticipantInfo();
			xone.to(one);
			li.add(one);
		}
	}
}
