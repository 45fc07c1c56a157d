/*
 * Models a list of XWeiboAccount entries under the element name "weibo", which, unlike the other
 * lists here, has no _list suffix.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XWeiboAccount;

import java.util.ArrayList;

public class XWeiboList extends XModel {

	public ArrayList<XWeiboAccount> list = new ArrayList<XWeiboAccount>();

	public static XWeiboList prototype = new XWeiboList();

	public XWeiboList() {
		_name = "weibo";
		_list = list;
		_element = XWeiboAccount.prototype;
	}

}
