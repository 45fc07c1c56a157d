/*
 * Models a "comment_list" of XComment entries with one integer attribute, total. That attribute is
 * kept in the base class's _values map and typed "INT" in a static table shared by all instances.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XComment;

import java.util.ArrayList;
import java.util.HashMap;

public class XCommentList extends XModel {

	public ArrayList<XComment> list = new ArrayList<XComment>();

	public static XCommentList prototype = new XCommentList();

	public static HashMap<String, String> attrs;

	// total
	public int getTotal() {
		return IntegerValueByKey("total");
	}

	public void setTotal(int value) {
		// The number is stored as text, so setTotal(12) puts "12".
		_values.put("total", value + "");
	}

	public XCommentList() {
		_name = "comment_list";
		_list = list;
		_element = XComment.prototype;

		// The map is built only on the first construction, which happens while prototype is
		// initialized.
		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("total", "INT");
		}
		_attrs = attrs;
	}
}
