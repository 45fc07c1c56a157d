/*
 * Models a programme instance named "prog_inst" with integer id and sub_id attributes and one
 * nested XProgEvent child. Integers are stored as decimal strings and parsed back by key; for
 * example, setSub_id(7) puts "7" under "sub_id".
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 节目实例
 */
public class XProgInst extends XModel {
	public static HashMap<String, String> attrs;
	public static XProgInst prototype = new XProgInst();

	/**
	 * Created for each instance before the constructor body runs, so _childs never holds null
	 * here.
	 */
	public XProgEvent event = new XProgEvent();

	public XProgInst() {
		_name = "prog_inst";
		_childs = new XModel[] { event };
		if (attrs == null) {
			attrs = new HashMap<String, String>();
			attrs.put("id", "INT");
			attrs.put("sub_id", "INT");
		}
		_attrs = attrs;
	}

	/**
	 * 节目实例ID
	 * 
	 * @return int
	 */
	public int getId() {
		return IntegerValueByKey("id");
	}

	/**
	 * 节目实例ID
	 * 
	 * @param id
	 *            int
	 */
	public void setId(int id) {
		_values.put("id", String.valueOf(id));
	}

	/**
	 * 节目子ID
	 * 
	 * @return int
	 */
	public int getSub_id() {
		return IntegerValueByKey("sub_id");
	}

	/**
	 * 节目子ID
	 * 
	 * @param sub_id
	 *            int
	 */
	public void setSub_id(int sub_id) {
		_values.put("sub_id", String.valueOf(sub_id));
	}
}
