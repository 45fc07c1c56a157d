/*
 * Models a circle group element with an int id, a text name and an int order, and copies those
 * three values into a CircleGroupInfo through to.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.api.model.circle.CircleGroupInfo;
import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XCircleGroup extends XModel
{
	public static XCircleGroup prototype = new XCircleGroup();
	public static HashMap<String,String> attrs;
	
	public XCircleGroup()
	{
		_name = "circle_group";
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("id","INT");
			attrs.put("name","TEXT");
			attrs.put("order","INT");
		}
		_attrs = attrs;
	}
	
	/**
	 * Overwrites id, name and order on the given object with this node's values and touches
	 * nothing else on it.
	 */
	public void to(CircleGroupInfo one)
	{
		one.id = getId();
		one.name = getName();
		one.order = getOrder();
	}
	
	public int getId(){return IntegerValueByKey("id");}
	public void setId(int id){_values.put("id", id+"");}
	public String getName(){return StringValueByKey("name");}
	public void setName(String name){_values.put("name",name);}
	public int getOrder(){return IntegerValueByKey("order");}
	public void setOrder(int order){_values.put("order",order+"");}
}
