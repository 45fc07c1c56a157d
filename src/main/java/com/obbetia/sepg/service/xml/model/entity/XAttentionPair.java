/*
 * Models a pair element whose two children, a buddy and then an item, are objects owned by each
 * instance.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

public class XAttentionPair extends XModel
{
	public static XAttentionPair prototype = new XAttentionPair();
	
	public XBuddy buddy = new XBuddy();
	public XItem item = new XItem();
	
	public XAttentionPair()
	{
		_name = "pair";
		_childs = new XModel[]{
			buddy,
			item
		};
	}
}
