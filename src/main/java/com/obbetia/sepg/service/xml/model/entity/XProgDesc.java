/*
 * Represents a programme description label named "desc_label" with text attributes name and text,
 * written straight into _values and read back with StringValueByKey. Its layout matches XProgCate
 * apart from the element name.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 节目描述
 */
public class XProgDesc extends XModel {
    /**
     * Maps the two attribute names to "TEXT"; built once and shared by reference through _attrs.
     */
    public static HashMap<String, String> attrs;
    public static XProgDesc prototype = new XProgDesc();

    public XProgDesc() {
        _name = "desc_label";
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("name", "TEXT");
            attrs.put("text", "TEXT");
        }
        _attrs = attrs;
    }

    /**
     * 描述名称
     * @return String
     */
    public String getName() {
        return StringValueByKey("name");
    }

    /**
     * 描述名称
     * @param name String
     */
    public void setName(String name) {
        _values.put("name", name);
    }

    /**
     * 描述文本
     * @return String
     */
    public String getText() {
        return StringValueByKey("text");
    }

    /**
     * 描述文本
     * @param text String
     */
    public void setText(String text) {
        _values.put("text", text);
    }
}
