/*
 * Models a channel category: an element with text id and name attributes whose single child is a
 * channel list, so each category groups its own channels.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XChannelList;

import java.util.HashMap;

public class XChannelCategory extends XModel
{
	public static XChannelCategory prototype = new XChannelCategory();
	public static HashMap<String,String> attrs;
	
	public XChannelList channelList = new XChannelList();
	
	public XChannelCategory()
	{
		_name = "channel_category";
		_childs = new XModel[]{channelList};
		// This map is filled once and shared by all instances, so a change made through one
		// instance's _attrs is seen by all of them.
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("id", "TEXT");
			attrs.put("name", "TEXT");
		}
		_attrs = attrs;
	}
	
	public String getId(){return StringValueByKey("id");}
	public void setId(String id){_values.put("id",id);}
	public String getName(){return StringValueByKey("name");}
	public void setName(String name){_values.put("name",name);}
}
