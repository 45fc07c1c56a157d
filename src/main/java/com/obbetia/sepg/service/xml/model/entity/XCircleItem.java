/*
 * Models a circle item element with id, circle id, type, icon id, send time, topic and content
 * attributes, and sender, emotion and attach children in that order. The to method copies the
 * scalar attributes into a CircleItemInfo and converts the type string through SepgEnum.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.circle.CircleItemInfo;
import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XCircleItem extends XModel
{
	public static XCircleItem prototype = new XCircleItem();
	public static HashMap<String,String> attrs;
	
	public XSender sender = new XSender();
	public XEmotion emotion = new XEmotion();
	public XAttach attach = new XAttach();
	
	public XCircleItem()
	{
		_name = "circle_item";
		_childs = new XModel[]{sender,emotion,attach};
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("id", "INT");
			attrs.put("circle_id","INT");
			attrs.put("type", "TEXT");
			attrs.put("icon_id", "TEXT");
			attrs.put("send_time", "TEXT");
			attrs.put("topic", "TEXT");
			attrs.put("content", "TEXT");
		}
		_attrs = attrs;
	}
	
	/**
	 * Only six fields are set. icon_id and the sender, emotion and attach children are not copied
	 * and must be read from this node's own fields.
	 */
	public void to(CircleItemInfo one)
	{
		one.id = getId();
		one.circleId = getCircle_id();
		// The type attribute feeds circleType, so item types go through the same SepgEnum
		// converter that XCircle uses for circle_type.
		one.circleType = SepgEnum.circleType(getType());
		one.sendTime = getSend_time();
		one.topic = getTopic();
		one.content = getContent();
	}
	
	public int getId(){return IntegerValueByKey("id");}
	public void setId(int id){_values.put("id",id+"");}
	public int getCircle_id(){return IntegerValueByKey("circle_id");}
	public void setCircle_id(int circle_id){_values.put("circle_id",circle_id+"");}
	public String getType(){return StringValueByKey("type");}
	public void setType(String type){_values.put("type",type);}
	public String getIcon_id(){return StringValueByKey("icon_id");}
	public void setIcon_id(String icon_id){_values.put("icon_id",icon_id);}
	public String getSend_time(){return StringValueByKey("send_time");}
	public void setSend_time(String send_time){_values.put("send_time",send_time);}
	public String getTopic(){return StringValueByKey("topic");}
	public void setTopic(String topic){_values.put("topic",topic);}
	public String getContent(){return StringValueByKey("content");}
	public void setContent(String content){_values.put("content",content);}
}
