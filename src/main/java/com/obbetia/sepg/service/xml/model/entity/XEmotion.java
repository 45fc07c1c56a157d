/*
 * Holds an emotion record named "emotion" with one text attribute, "id", which is stored under
 * that key in _values and read back with StringValueByKey.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * 表情
 */
public class XEmotion extends XModel {
	/**
	 * Shared attribute map, filled with its single "id" entry on first construction.
	 */
	public static HashMap<String, String> attrs;
	public static XEmotion prototype = new XEmotion();

	public XEmotion() {
		_name = "emotion";
		if (attrs == null) {
			attrs = new HashMap<String, String>();
			attrs.put("id", "TEXT");
		}
		_attrs = attrs;
	}

	/**
	 * 表情ID
	 *
	 * @return String
	 */
	public String getId() {
		return StringValueByKey("id");
	}

	/**
	 * 表情ID
	 *
	 * @param id
	 *            String
	 */
	public void setId(String id) {
		_values.put("id", id);
	}
}
