/*
 * Models a circle element with thirteen typed attributes and a manager child, and copies the
 * attributes into a CircleInfo through to. Int, text and boolean values are written by key into
 * the inherited value map and read back by the typed getters. The circle type, public type and
 * signin type strings are passed through SepgEnum. Both id and circle_id can carry the circle
 * identifier, and to chooses between them.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.circle.CircleInfo;
import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public  class XCircle extends XModel
{
	public static XCircle prototype = new XCircle();
	public static HashMap<String,String> attrs;
	
	public XManager manager = new XManager();
	
	public XCircle()
	{
		_name = "circle";
		_childs = new XModel[]{manager};
		// This map is built once while prototype is constructed during class initialisation, and
		// every later circle reuses it.
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("id", "INT");
			attrs.put("circle_id","INT");
			attrs.put("circle_type","TEXT");
			attrs.put("icon_id","TEXT");
			attrs.put("name", "TEXT");
			attrs.put("slogan", "TEXT");
			attrs.put("public_type", "TEXT");
			attrs.put("signin_type", "TEXT");
			attrs.put("participant_limit","INT");
			attrs.put("attention_count", "INT");
			attrs.put("participant_count", "INT");
			attrs.put("is_close", "BOOL");
			attrs.put("close_words","TEXT");
		}
		_attrs = attrs;
	}
	
	/**
	 * Copies this node's attributes onto an existing CircleInfo; the manager child is not read.
	 */
	public void to(CircleInfo one)
	{
		// id is used when it is positive; otherwise circle_id is used when it is positive. With id
		// 0 and circle_id 17, one.id becomes 17. If both are 0 or less, one.id keeps whatever
		// value it already had.
		if( getId() > 0 )
			one.id = getId();
		else if(getCircle_id()>0)
			one.id = getCircle_id();

		one.circleType = SepgEnum.circleType(getCircle_type());
		one.pictureId = getIcon_id();
		one.name = getName();
		one.slogan = getSlogan();
		one.publicType = SepgEnum.publicType(getPublic_type());
		one.signinType = SepgEnum.signinType(getSignin_type());
		one.participantLimit = getParticipant_limit();
		one.attentionCount = getAttention_count();
		one.participantCount = getParticipant_count();
		one.isClose = getIs_close();
		one.closeWords = getClose_words();
	}
	
	public int getId(){return IntegerValueByKey("id");}
	/**
	 * Ints are stored as decimal text, so 40 becomes "40", and the getters read them back through
	 * IntegerValueByKey.
	 */
	public void setId(int id){_values.put("id",id+"");}
	public int getCircle_id(){return IntegerValueByKey("circle_id");}
	public void setCircle_id(int circle_id){_values.put("circle_id",circle_id+"");}
	public String getCircle_type(){return StringValueByKey("circle_type");}
	public void setCircle_type(String circle_type){_values.put("circle_type",circle_type);}
	public String getIcon_id(){return StringValueByKey("icon_id");}
	public void setIcon_id(String icon_id){_values.put("icon_id",icon_id);}
	public String getName(){return StringValueByKey("name");}
	public void setName(String name){_values.put("name",name);}
	public String getSlogan(){return StringValueByKey("slogan");}
	public void setSlogan(String slogan){_values.put("slogan",slogan);}
	public String getPublic_type(){return StringValueByKey("public_type");}
	public void setPublic_type(String public_type){_values.put("public_type",public_type);}
	public String getSignin_type(){return StringValueByKey("signin_type");}
	public void setSignin_type(String signin_type){_values.put("signin_type",signin_type);}
	public int getParticipant_limit(){return IntegerValueByKey("participant_limit");}
	public void setParticipant_limit(int participant_limit){_values.put("participant_limit",participant_limit+"");}
	public int getAttention_count(){return IntegerValueByKey("attention_count");}
	public void setAttention_count(int attention_count){_values.put("attention_count",attention_count+"");}
	public int getParticipant_count(){return IntegerValueByKey("participant_count");}
	public void setParticipant_count(int participant_count){_values.put("participant_count",participant_count+"");}
	public boolean getIs_close(){return BooleanValueByKey("is_close");}
	public void setIs_close(boolean is_close){_values.put("is_close",BooleanStr(is_close));}
	public String getClose_words(){return StringValueByKey("close_words");}
	public void setClose_words(String close_words){_values.put("close_words",close_words);}
}
