/*
 * Models a comment element with id, send time and comment text attributes, and sender, emotion and
 * attach children like those of a circle item.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XComment extends XModel
{
	public static XComment prototype = new XComment();
	public static HashMap<String,String> attrs;
	
	public XSender sender = new XSender();
	public XEmotion emotion = new XEmotion();
	public XAttach attach = new XAttach();
	
	public XComment()
	{
		_name = "comment";
		// Each comment owns child objects created along with the instance, so filling one
		// comment's sender does not affect another comment's.
		_childs = new XModel[]{sender,emotion,attach};
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("id", "TEXT");
			attrs.put("send_time", "TEXT");
			attrs.put("comments", "TEXT");
		}
		_attrs = attrs;
	}
	
	public String getId(){return StringValueByKey("id");}
	public void setId(String id){_values.put("id",id);}
	public String getType(){return StringValueByKey("type");}
	public void setType(String type){_values.put("type", type);}
	public String getSend_time(){return StringValueByKey("send_time");}
	public void setSend_time(String send_time){_values.put("send_time", send_time);}
	public String getComments(){return StringValueByKey("comments");}
	public void setComments(String comments){_values.put("comments", comments);}
}
