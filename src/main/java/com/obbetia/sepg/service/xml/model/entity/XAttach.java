/*
 * Describes the attach element: a node named "attach" with four text-tagged attributes, each read
 * and written by key through the inherited value map. The resource id is given a prefix when it is
 * read.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XAttach extends XModel
{
	public static XAttach prototype = new XAttach();
	public static HashMap<String,String> attrs;
	
	public XAttach()
	{
		_name = "attach";
		// This map is filled only once, while prototype is built during class initialisation, and
		// is then shared by every instance.
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("type", "TEXT");
			attrs.put("format", "TEXT");
			attrs.put("size", "TEXT");
			attrs.put("resource_id", "TEXT");
		}
		_attrs = attrs;
	}
	
	public String getType(){return StringValueByKey("type");}
	public void setType(String type){_values.put("type", type);}
	public String getFormat(){return StringValueByKey("format");}
	public void setFormat(String format){_values.put("format", format);}
	public String getSize(){return StringValueByKey("size");}
	public void setSize(String size){_values.put("size", size);}
	public String getResource_id()
	{
		String id = StringValueByKey("resource_id");
		// An empty id stays empty, while "7" becomes "res_7".
		if( !id.equals("") )
			id = "res_"+id;
		return id;
	}
}
