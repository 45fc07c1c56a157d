/*
 * Models a book element with text id and name attributes and two boolean flags. Boolean setters
 * store the flag as text via BooleanStr, and the getters read it back through BooleanValueByKey.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XBook extends XModel
{
	public static XBook prototype = new XBook();
	public static HashMap<String,String> attrs;
	
	public XBook()
	{
		_name = "book";
		// This map is built once, while prototype is constructed during class initialisation, and
		// is then shared by every instance through _attrs.
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("prog_id", "TEXT");
			attrs.put("prog_name", "TEXT");
			attrs.put("is_hd", "BOOL");
			attrs.put("is_new", "BOOL");
		}
		_attrs = attrs;
	}
	
	public String getProg_id(){return StringValueByKey("prog_id");}
	public void setProg_id(String prog_id){_values.put("prog_id", prog_id);}
	public String getProg_name(){return StringValueByKey("prog_name");}
	public void setProg_name(String prog_name){_values.put("prog_name", prog_name);}
	public boolean getIs_hd(){return BooleanValueByKey("is_hd");}
	public void setIs_hd(boolean is_hd){_values.put("is_hd", BooleanStr(is_hd));}
	public boolean getIs_new(){return BooleanValueByKey("is_new");}
	public void setIs_new(boolean is_new){_values.put("is_new", BooleanStr(is_new));}
}
