/*
 * Represents a recommendation category named "recommend_category" with text id and name attributes
 * and a nested programme-list child. The list is created for each instance before the constructor
 * body and placed in _childs. Attribute values are stored as strings in _values and read back by
 * key.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;

import java.util.HashMap;

/**
 * Description: 推荐分类
 */
public class XRecommendCategory extends XModel {
    /**
     * Shared attribute map, filled with "id" and "name" by the first constructor call.
     */
    public static HashMap<String, String> attrs;
    public static XRecommendCategory prototype = new XRecommendCategory();

    /**
     * Callers fill the list through this field; the same object is the only entry in _childs.
     */
    public XProgrammeList progList = new XProgrammeList();

    public XRecommendCategory() {
        _name = "recommend_category";
        _childs = new XModel[]{progList};
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("id", "TEXT");
            attrs.put("name", "TEXT");
        }
        _attrs = attrs;
    }

    /**
     * 推荐分类ID
     * @return String
     */
    public String getId() {
        return StringValueByKey("id");
    }

    /**
     * 推荐分类ID
     * @param id String
     */
    public void setId(String id) {
        _values.put("id", id);
    }

    /**
     * 推荐分类名称
     * @return String
     */
    public String getName() {
        return StringValueByKey("name");
    }

    /**
     * 推荐分类名称
     * @param name String
     */
    public void setName(String name) {
        _values.put("name", name);
    }
}
