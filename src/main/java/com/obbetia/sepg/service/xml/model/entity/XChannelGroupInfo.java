/*
 * Models the group info element of a channel set. The group id, version and md5 are text
 * attributes and the channel update flag is a boolean, all written by key into the inherited value
 * map.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XChannelGroupInfo extends XModel
{
	public static XChannelGroupInfo prototype = new XChannelGroupInfo();
	public static HashMap<String,String> attrs;
	
	public XChannelGroupInfo()
	{
		_name = "group_info";
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("group_id", "TEXT");
			attrs.put("group_version", "TEXT");
			attrs.put("group_md5", "TEXT");
			attrs.put("channel_update_flag", "BOOL");
		}
		_attrs = attrs;
	}
	
	public String getGroup_id(){return StringValueByKey("group_id");}
	public void setGroup_id(String group_id){_values.put("group_id",group_id);}
	public String getGroup_version(){return StringValueByKey("group_version");}
	public void setGroup_version(String group_version){_values.put("group_version",group_version);}
	public String getGroup_md5(){return StringValueByKey("group_md5");}
	public void setGroup_md5(String group_md5){_values.put("group_md5",group_md5);}
	public boolean getChannel_update_flag(){return BooleanValueByKey("channel_update_flag");}
	/**
	 * The flag is turned into text by BooleanStr before it is stored, so reads go through
	 * BooleanValueByKey rather than the raw map.
	 */
	public void setChannel_update_flag(boolean channel_update_flag){_values.put("channel_update_flag", BooleanStr(channel_update_flag));}
}
