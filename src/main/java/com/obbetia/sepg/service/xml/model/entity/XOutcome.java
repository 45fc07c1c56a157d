/*
 * Holds a result record named "outcome" whose only attribute is the text "description"; the setter
 * writes it to _values and the getter reads it back by key.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 结果
 */
public class XOutcome extends XModel{
	/**
	 * Shared map with the single "description" entry, filled on first construction.
	 */
	public static HashMap<String, String> attrs;
	public static XOutcome prototype = new XOutcome();
	public XOutcome() {
		_name = "outcome";
		if(attrs==null) {
			attrs = new HashMap<String, String>();
				attrs.put("description", "TEXT");
		}
		_attrs = attrs;
	}
	/**
	 * 结果描述
	 * @return String
	 */
	public String getDescription() {
		return StringValueByKey("description");
	}
	/**
	 * 结果描述
	 * @param description String
	 */
	public void setDescription(String description) {
		_values.put("description", description);
	}
}
