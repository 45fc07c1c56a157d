/*
 * Models an "attention_list" of XAttentionPair entries. The constructor gives the base XModel the
 * same ArrayList as the public list field, so items added through either reference land in one
 * collection.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XAttentionPair;

import java.util.ArrayList;

public class XAttentionBuddyList extends XModel {
	public ArrayList<XAttentionPair> list = new ArrayList<XAttentionPair>();

	public static XAttentionBuddyList prototype = new XAttentionBuddyList();

	public XAttentionBuddyList() {

		_name = "attention_list";
		// Field initializers run before this constructor body, so list is already non-null when it
		// is shared here.
		_list = list;
		_element = XAttentionPair.prototype;
	}
}
