/*
 * Models a "user_info" element for one account: a numeric user id, login and contact fields,
 * profile fields and a QR code value, with a weibo list as its only child. Setters write every
 * value into the values map as a string, and typed getters read it back by key. The attribute
 * table is one static map shared by all instances, while each instance gets its own weiboList.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XWeiboList;

import java.util.HashMap;

public class XUserInfo extends XModel {

	/**
	 * Class initialization constructs this instance first, so its constructor call is the one that
	 * fills attrs.
	 */
	public static XUserInfo prototype = new XUserInfo();

	// 以下是为了实现“成分”类型的组合关系需要增加的元素 starts
	public XWeiboList weiboList = new XWeiboList();
	// 以下是为了实现“成分”类型的组合关系需要增加的元素 ends

	public XUserInfo() {
		super();
		_name = "user_info";					// xml 节点带性

		// 以下是为了实现“成分”类型的组合关系需要:
		// 增加子元素>增加该子元素的对应XModel>赋予组合的节点
		_childs = new XModel[] { weiboList };
		
		if (attrs == null) {
			attrs = new HashMap<String, String>();

			// user_id is typed INT here, unlike the TEXT user_id of XUser and XSender, which is
			// why its accessors take and return int.
			attrs.put("user_id", "INT");
			attrs.put("passport", "TEXT");
			attrs.put("username", "TEXT");
			attrs.put("email", "TEXT");
			attrs.put("phone", "TEXT");
			attrs.put("nick_name", "TEXT");
			attrs.put("portrait_id", "TEXT");
			attrs.put("gender", "TEXT");
			attrs.put("birthday", "TEXT");
			attrs.put("qrcode","TEXT");
			
		}
		_attrs = attrs;
	}

	public static HashMap<String, String> attrs;

	public int getUser_id() {return IntegerValueByKey("user_id");}
	public void setUser_id(int user_id) {_values.put("user_id", String.valueOf(user_id));}

	public String getPassport() {return StringValueByKey("passport");}
	public void setPassport(String passport) {_values.put("passport", passport);}

	public String getUsername() {return StringValueByKey("username");}
	public void setUsername(String username) {_values.put("username", username);}

	public String getEmail() {return StringValueByKey("email");}
	public void setEmail(String email) {_values.put("email", email);}

	public String getPhone() {return StringValueByKey("phone");}
	public void setPhone(String phone) {_values.put("phone", phone);}

	public String getNick_name() {return StringValueByKey("nick_name");}
	public void setNick_name(String nick_name) {_values.put("nick_name", nick_name);}

	public String getPortrait_id() {return StringValueByKey("portrait_id");}
	public void setPortrait_id(String url_id) {_values.put("portrait_id", url_id);}
	
	public String getGender() {return StringValueByKey("gender");}
	public void setGender(String gender) {_values.put("gender", gender);}
	
	public String getBirthday() {return StringValueByKey("birthday");}
	public void setBirthday(String birthday) {_values.put("birthday", birthday);}
	
	/**
	 * The accessor name says QRCode, but the key it reads and writes is the lowercase "qrcode"
	 * registered above.
	 */
	public String getQRCode() {return StringValueByKey("qrcode");}
	public void setQRCode(String qrcode) {_values.put("qrcode", qrcode);}

}
