/*
 * Models a category element with id, name, integer order and icon id attributes, and a subcategory
 * list as its single child.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XSubCategoryList;

import java.util.HashMap;

public class XCategory extends XModel
{
	public static XCategory prototype = new XCategory();
	public static HashMap<String,String> attrs;
	
	public XSubCategoryList subCatList = new XSubCategoryList();
	
	public XCategory()
	{
		_name = "category";
		// The child array holds this instance's own list, so each category nests its own
		// subcategories.
		_childs = new XModel[]{subCatList};
		
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("id", "TEXT");
			attrs.put("name", "TEXT");
			attrs.put("order","INT");
			attrs.put("icon_id","TEXT");
		}
		_attrs = attrs;
	}
	
	public String getId(){return StringValueByKey("id");}
	public void setId(String id){_values.put("id",id);}
	public String getName(){return StringValueByKey("name");}
	public void setName(String name){_values.put("name",name);}
	public int getOrder(){return IntegerValueByKey("order");}
	/**
	 * The int is stored as its decimal text, so 3 becomes "3", which IntegerValueByKey reads back
	 * in getOrder.
	 */
	public void setOrder(int order){_values.put("order",order+"");}
	public String getIcon_id(){return StringValueByKey("icon_id");}
	public void setIcon_id(String icon_id){_values.put("icon_id",icon_id);}
}
