/*
 * Represents an organiser record named "manager" with text attributes for user id, nick name and
 * portrait id, stored in _values and read back by key. The to method copies the user id and nick
 * name onto a ManagerInfo, reading them through the same getters.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.api.model.circle.ManagerInfo;
import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 圈组织者
 */
public class XManager extends XModel{
	/**
	 * Static map of attribute names to type tags, filled by the first constructor call.
	 */
	public static HashMap<String, String> attrs;
	public static XManager prototype = new XManager();
	public XManager() {
		_name = "manager";
		if(attrs==null) {
			attrs = new HashMap<String, String>();
				attrs.put("user_id", "TEXT");
				attrs.put("nick_name", "TEXT");
				attrs.put("portrait_id", "TEXT");
		}
		_attrs = attrs;
	}
    /**
     * Overwrites userId and nickName on the given object; a null argument throws
     * NullPointerException at the first assignment.
     */
    public void to(ManagerInfo one){
	  one.userId =getUser_id();
  		one.nickName =getNick_name();
   	 }
	/**
	 * 用户名
	 * @return String
	 */
	public String getUser_id() {
		return StringValueByKey("user_id");
	}
	/**
	 * 用户名
	 * @param user_id String
	 */
	public void setUser_id(String user_id) {
		_values.put("user_id", user_id);
	}
	/**
	 * 用户昵称名
	 * @return String
	 */
	public String getNick_name() {
		return StringValueByKey("nick_name");
	}
	/**
	 * 用户昵称名
	 * @param nick_name String
	 */
	public void setNick_name(String nick_name) {
		_values.put("nick_name", nick_name);
	}
	/**
	 * 头像id
	 * @return String
	 */
	public String getPortrait_id() {
		return StringValueByKey("portrait_id");
	}
	/**
	 * 头像id
	 * @param portrait_id String
	 */
	public void setPortrait_id(String portrait_id) {
		_values.put("portrait_id", portrait_id);
	}
}
