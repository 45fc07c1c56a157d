/*
 * Models a buddy element with text attributes for user id, nick name, portrait id and logon
 * status. getStatus and setStatus use the dev_logon_status key, and the portrait id is given a
 * prefix when it is read.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XBuddy extends XModel
{
	public static XBuddy prototype = new XBuddy();
	public static HashMap<String,String> attrs;
	
	public XBuddy()
	{
		_name = "buddy";
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("user_id", "TEXT");
			attrs.put("nick_name", "TEXT");
			attrs.put("portrait_id", "TEXT");
			attrs.put("dev_logon_status", "TEXT");
		}
		_attrs = attrs;
	}
	
	public String getUser_id(){return StringValueByKey("user_id");}
	public void setUser_id(String user_id){_values.put("user_id", user_id);}
	public String getNick_name(){return StringValueByKey("nick_name");}
	public void setNick_name(String nick_name){_values.put("nick_name", nick_name);}
	public String getPortrait_id()
	{
		String id = StringValueByKey("portrait_id");
		// An empty id stays empty, while "12" is returned as "portrait_12", so callers receive the
		// prefixed name rather than the stored value.
		if(!id.equals(""))
			id = "portrait_"+id;
		
		return id;	
	}
	public String getStatus(){return StringValueByKey("dev_logon_status");}
	public void setStatus(String status){_values.put("dev_logon_status",status);}
}
