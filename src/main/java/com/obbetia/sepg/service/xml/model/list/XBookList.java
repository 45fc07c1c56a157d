/*
 * Models a "book_list" of XBook entries. The public list field and the base class's _list are one
 * ArrayList object.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XBook;

import java.util.ArrayList;

public class XBookList extends XModel {

    public ArrayList<XBook> list = new ArrayList<XBook>();

	public static XBookList prototype = new XBookList();

	public XBookList() {
		_name = "book_list";
		_list = list;
		_element = XBook.prototype;
	}
}
