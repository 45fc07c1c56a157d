/*
 * Models a "choice_list" of XChoice entries that also carries four attributes: sel_type, min_sel,
 * max_sel and description. These are read and written through the base class's _values map. The
 * attribute type table is built once, on first construction, and every instance shares it.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XChoice;

import java.util.ArrayList;
import java.util.HashMap;

// 投票
public class XChoiceList extends XModel {

	public ArrayList<XChoice> list = new ArrayList<XChoice>();

	public static XChoiceList prototype = new XChoiceList();
	
	/**
	 * This field is static and has no initializer, so the map built while prototype is constructed
	 * is not reset to null afterwards.
	 */
	public static HashMap<String, String> attrs;

	// sel_type
	public String getSel_type() {
		return StringValueByKey("sel_type");
	}

	public void setSel_type(String value) {
		_values.put("sel_type", value);
	}

	// min_sel
	public int getMin_sel() {
		int value = IntegerValueByKey("min_sel");
		// Any 0 from IntegerValueByKey reads back as -1, while a value such as 5 passes through
		// unchanged.
		return value == 0 ? -1 : value;
	}

	public void setMin_sel(int value) {
		// The number is stored as a decimal string, so 5 becomes "5".
		_values.put("min_sel", value + "");
	}

	// max_sel
	public int getMax_sel() {
		int value = IntegerValueByKey("max_sel");
		return value == 0 ? -1 : value;
	}

	public void setMax_sel(int value) {
		_values.put("max_sel", value + "");
	}

	// description
	public String getDescription() {
		return StringValueByKey("description");
	}

	public void setDescription(String value) {
		_values.put("description", value);
	}
	
	public XChoiceList() {
		_name = "choice_list";
		_list = list;
		_element = XChoice.prototype;

		// Only the first constructor call fills the map, and that call is the one building
		// prototype; later instances reuse the map.
		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("sel_type", "TEXT");
			attrs.put("min_sel", "INT");
			attrs.put("max_sel", "INT");
			attrs.put("description", "TEXT");
		}
		_attrs = attrs;
	}
}
