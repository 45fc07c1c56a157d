/*
 * Models a "person_label" element that carries id, name and text attributes in _values and also
 * holds a list of XProgPerson entries. Its own prototype is the element template for
 * XProgPersonList, so one person_list holds several labels, each with its own people.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgPerson;

import java.util.ArrayList;
import java.util.HashMap;

// 人物
public class XProgPersonLabel extends XModel {

	public ArrayList<XProgPerson> list = new ArrayList<XProgPerson>();

	public static XProgPersonLabel prototype = new XProgPersonLabel();

	/**
	 * This field is static with no initializer, so the map filled while prototype is built stays
	 * in place for later instances.
	 */
	public static HashMap<String, String> attrs;

	// id
	public String getId() {
		return StringValueByKey("id");
	}

	public void setId(String value) {
		_values.put("id", value);
	}

	// name
	public String getName() {
		return StringValueByKey("name");
	}

	public void setName(String value) {
		_values.put("name", value);
	}

	public String getText() {
		return StringValueByKey("text");
	}

	public void setText(String value) {
		_values.put("text", value);
	}

	public XProgPersonLabel() {

		_name = "person_label";
		// Only the first construction fills the map; every instance then points _attrs at that
		// same map.
		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("id", "TEXT");
			attrs.put("name", "TEXT");
			attrs.put("text", "TEXT");
		}
		_attrs = attrs;

		_list = list;
		_element = XProgPerson.prototype;
	}
}
