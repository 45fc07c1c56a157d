/*
 * Represents a programme category label named "cate_label" with two text attributes, name and
 * text, kept in _values and read back by key. It has the same layout as XProgDesc, which differs
 * only in its element name "desc_label".
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 节目分类
 */
public class XProgCate extends XModel {
    /**
     * Shared by all instances; the first construction fills it with the two "TEXT" entries.
     */
    public static HashMap<String, String> attrs;
    public static XProgCate prototype = new XProgCate();

    public XProgCate() {
        _name = "cate_label";
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("name", "TEXT");
            attrs.put("text", "TEXT");
        }
        _attrs = attrs;
    }

    /**
     * 分类名称
     * @return String
     */
    public String getName() {
        return StringValueByKey("name");
    }

    /**
     * 分类名称
     * @param name String
     */
    public void setName(String name) {
        _values.put("name", name);
    }

    /**
     * 分类文本
     * @return String
     */
    public String getText() {
        return StringValueByKey("text");
    }

    /**
     * 分类文本
     * @param text String
     */
    public void setText(String text) {
        _values.put("text", text);
    }
}
