/*
 * Describes a person linked to programmes, named "person", with an integer id and text attributes
 * for name, icon id, description and text. It also carries a list of XProgramme entries: the
 * constructor hands the instance's own list to _list and sets _element to XProgramme.prototype,
 * wiring the list and its element template together. Values live in _values as strings keyed by
 * attribute name, and setId stores the decimal form, so 12 becomes "12".
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 节目人名
 */
public class XProgPerson extends XModel {
    public static HashMap<String, String> attrs;
    public static XProgPerson prototype = new XProgPerson();

    /**
     * Each instance's list of programmes is the same object assigned to _list, so entries added
     * through either reference are seen by both.
     */
    public ArrayList<XProgramme> list = new ArrayList<XProgramme>();

    public XProgPerson() {
        _name = "person";
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("id", "INT");
            attrs.put("name", "TEXT");
            attrs.put("icon_id", "TEXT");
            attrs.put("desc", "TEXT");
            attrs.put("text", "TEXT");
        }
        _attrs = attrs;
        _list = list;
        // Reading XProgramme.prototype starts XProgramme's class initialisation if it has not run
        // yet, which builds that prototype and its attribute map.
        _element = XProgramme.prototype;
    }

    /**
     * 节目人名ID
     * @return int
     */
    public int getId() {
        return IntegerValueByKey("id");
    }

    /**
     * 节目人名ID
     * @param id int
     */
    public void setId(int id) {
        _values.put("id", String.valueOf(id));
    }

    /**
     * 名称
     * @return String
     */
    public String getName() {
        return StringValueByKey("name");
    }

    /**
     * 名称
     * @param name String
     */
    public void setName(String name) {
        _values.put("name", name);
    }

    /**
     * 图标ID
     * @return String
     */
    public String getIcon_id() {
        return StringValueByKey("icon_id");
    }

    /**
     * 图标ID
     * @param icon_id String
     */
    public void setIcon_id(String icon_id) {
        _values.put("icon_id", icon_id);
    }

    /**
     * 人物文本信息
     * @return String
     */
    public String getText() {
        return StringValueByKey("text");
    }

    /**
     * 人物文本信息
     * @param text String
     */
    public void setText(String text) {
        _values.put("text", text);
    }

    /**
     * 描述
     * @return String
     */
    public String getDesc() {
        return StringValueByKey("desc");
    }

    /**
     * 描述
     * @param desc String
     */
    public void setDesc(String desc) {
        _values.put("desc", desc);
    }
}
