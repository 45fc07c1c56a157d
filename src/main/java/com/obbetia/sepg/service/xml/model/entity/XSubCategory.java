/*
 * Models a "sub_category" element with an id, a name and an integer order, holding an
 * XProgrammeList as its only child node.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;

import java.util.HashMap;

public class XSubCategory extends XModel {

	public static XSubCategory prototype = new XSubCategory();
	public XProgrammeList progList = new XProgrammeList();

	public XSubCategory() {
		super();
		_name = "sub_category";
		// The child array holds the same object as the public progList field, so entries added
		// through progList are the ones this node carries as its child.
		_childs = new XModel[] { progList };

		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("id", "TEXT");
			attrs.put("name", "TEXT");
			attrs.put("order", "INT");
		}
		_attrs = attrs;
	}

	public static HashMap<String, String> attrs;

	public String getId() {return StringValueByKey("id");}
	public void setId(String id) {_values.put("id", id);}

	public String getName() {return StringValueByKey("name");}
	public void setName(String name) {_values.put("name", name);}

	public int getOrder() {return IntegerValueByKey("order");}
	/**
	 * Order is kept as text like every other value: setOrder(3) stores "3", which getOrder reads
	 * back by the INT-typed key.
	 */
	public void setOrder(int order) {_values.put("order", String.valueOf(order));}

}
