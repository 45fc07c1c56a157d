/*
 * Models an "account" element holding a platform name, a weibo id and an access token, all TEXT,
 * with plain key-based accessors and no child nodes.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

public class XWeiboAccount extends XModel {

	public static XWeiboAccount prototype = new XWeiboAccount();

	public XWeiboAccount() {
		super();
		_name = "account";					// xml 节点带性

		// The null check means the first constructor call, made for the static prototype, builds
		// the map, and later instances reuse it.
		if (attrs == null) {
			attrs = new HashMap<String, String>();

			attrs.put("plat_name", "TEXT");
			attrs.put("weibo_id", "TEXT");
			attrs.put("access_token", "TEXT");
		}
		_attrs = attrs;
	}

	public static HashMap<String, String> attrs;

	public String getPlat_name() {return StringValueByKey("plat_name");}
	public void setPlat_name(String plat_name) {_values.put("plat_name", plat_name);}

	public String getWeibo_id() {return StringValueByKey("weibo_id");}
	public void setWeibo_id(String weibo_id) {_values.put("weibo_id", weibo_id);}
	
	public String getAccess_token() {return StringValueByKey("access_token");}
	public void setAccess_token(String access_token) {_values.put("access_token", access_token);}

}
