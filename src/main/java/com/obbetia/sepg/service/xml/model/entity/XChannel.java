/*
 * Models a channel element with id, service id, name, icon id and an HD flag, plus a programme
 * list child, so one channel element carries its programmes nested beneath it.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;

import java.util.HashMap;

public class XChannel extends XModel
{
	public static XChannel prototype = new XChannel();
	public static HashMap<String,String> attrs;
	
	public XProgrammeList progList = new XProgrammeList();
	
	public XChannel()
	{
		_name = "channel";
		_childs = new XModel[]{progList};
		// The static type map is filled only on the first construction, which happens for
		// prototype during class initialisation. Every channel then points _attrs at that one
		// shared map.
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("id", "TEXT");
			attrs.put("service_id", "TEXT");
			attrs.put("name", "TEXT");
			attrs.put("icon_id", "TEXT");
			attrs.put("is_hd", "BOOL");
		}
		_attrs = attrs;
	}
	
	public String getId(){return StringValueByKey("id");}
	public void setId(String id){_values.put("id",id);}
	public String getService_id(){return StringValueByKey("service_id");}
	public void setService_id(String service_id){_values.put("service_id",service_id);}
	public String getName(){return StringValueByKey("name");}
	public void setName(String name){_values.put("name",name);}
	public String getIcon_id(){return StringValueByKey("icon_id");}
	public void setIcon_id(String icon_id){_values.put("icon_id",icon_id);}
	public boolean getIs_hd(){return BooleanValueByKey("is_hd");}
	public void setIs_hd(boolean is_hd){_values.put("is_hd",BooleanStr(is_hd));}
}
