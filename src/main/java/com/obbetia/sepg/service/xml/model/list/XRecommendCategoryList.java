/*
 * Models a "recommend_category_list" of XRecommendCategory entries. The public list and the base
 * _list are a single ArrayList, with XRecommendCategory.prototype as the element template.
 */
package com.obbetia.sepg.service.xml.model.list;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XRecommendCategory;

import java.util.ArrayList;

public class XRecommendCategoryList extends XModel {

	public ArrayList<XRecommendCategory> list = new ArrayList<XRecommendCategory>();
	
	public static XRecommendCategoryList prototype = new XRecommendCategoryList();

	public XRecommendCategoryList() {
		_name = "recommend_category_list";
		_list = list;
		_element = XRecommendCategory.prototype;
	}
}
