/*
 * Models a choice element with sequence, poll count, icon id, text and a chosen flag. poll_num is
 * tagged TEXT in the type map but is read and written as an int through its decimal text.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XChoice extends XModel
{
	public static XChoice prototype = new XChoice();
	public static HashMap<String,String> attrs;
	
	public XChoice()
	{
		_name = "choice";
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("seq", "TEXT");
			attrs.put("poll_num","TEXT");
			attrs.put("icon_id", "TEXT");
			attrs.put("text", "TEXT");
			attrs.put("has_chosed","BOOL");
		}
		_attrs = attrs;
	}
	
	public String getSeq(){return StringValueByKey("seq");}
	public void setSeq(String seq){_values.put("seq",seq);}
	public int getPoll_num(){return IntegerValueByKey("poll_num");}
	/**
	 * The count is stored as decimal text, so 12 becomes "12".
	 */
	public void setPoll_num(int poll_num){_values.put("poll_num",poll_num+"");}
	public String getIcon_id()
	{
		String id = StringValueByKey("icon_id");
		// An empty id stays empty; otherwise "5" is returned as "res_5", the same prefix the
		// attach resource id gets.
		if( !id.equals("") )
			id = "res_"+id;
		
		return id;
	}
	public String getText(){return StringValueByKey("text");}
	public void setText(String text){_values.put("text",text);}
	public boolean getHas_chosed(){return BooleanValueByKey("has_chosed");}
	public void setHas_chosed(boolean has_chosed){_values.put("has_chosed",BooleanStr(has_chosed));}
}
