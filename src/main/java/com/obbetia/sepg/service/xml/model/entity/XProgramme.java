/*
 * Models a programme entry named "programme" with text attributes for ids, name, icon, categories
 * and resource id, integer viewer and rating counts, and a real-valued rating. Each instance also
 * owns a list of XProgEvent entries, handed to _list with XProgEvent.prototype as the element
 * template. Setters store every value as a string in _values, using String.valueOf for numbers.
 * Getters convert back by key with StringValueByKey, IntegerValueByKey or DoubleValueByKey,
 * matching each attribute's type. XProgrammeDetail and XProgrammeWatching extend this class and
 * inherit its attribute map and list wiring.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 节目信息单元
 */
public class XProgramme extends XModel {
    /**
     * Static, and shared with the subclasses. XProgrammeDetail adds "inst_num" to this same map,
     * so once a detail object exists that key is present for every XProgramme-based instance. The
     * map is built on first construction.
     */
    public static HashMap<String, String> attrs;
    /**
     * Constructed during class initialisation; attrs has no initializer, so this call finds it
     * null and fills it.
     */
    public static XProgramme prototype = new XProgramme();

    /**
     * Each instance's list of events; the same object is given to _list, so both references see
     * the same entries.
     */
    public ArrayList<XProgEvent> list = new ArrayList<XProgEvent>();

    public XProgramme() {
        _name = "programme";
        _list = list;
        // Reading XProgEvent.prototype starts XProgEvent's class initialisation if it has not run
        // yet.
        _element = XProgEvent.prototype;
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("id", "TEXT");
            attrs.put("inst_id", "TEXT");
            attrs.put("name", "TEXT");
            attrs.put("icon_id", "TEXT");
            attrs.put("icon_ver", "TEXT");
            attrs.put("category_id", "TEXT");
            attrs.put("sub_category_id", "TEXT");
            attrs.put("viewers", "INT");
            // The only "REAL" attribute; getRating reads it as a double.
            attrs.put("rating", "REAL");
            attrs.put("rating_count", "INT");
            attrs.put("category", "TEXT");
            attrs.put("resource_id", "TEXT");
        }
        _attrs = attrs;
    }

    /**
     * 节目式ID
     * @return String
     */
    public String getId() {
        return StringValueByKey("id");
    }

    /**
     * 节目式ID
     * @param id String
     */
    public void setId(String id) {
        _values.put("id", id);
    }

    /**
     * 节目实例ID
     * @return String
     */
    public String getInst_id() {
        return StringValueByKey("inst_id");
    }

    /**
     * 节目实例ID
     * @param inst_id String
     */
    public void setInst_id(String inst_id) {
        _values.put("inst_id", inst_id);
    }

    /**
     * 节目名称
     * @return String
     */
    public String getName() {
        return StringValueByKey("name");
    }

    /**
     * 节目名称
     * @param name String
     */
    public void setName(String name) {
        _values.put("name", name);
    }

    /**
     * 节目图标ID
     * @return String
     */
    public String getIcon_id() {
        return StringValueByKey("icon_id");
    }

    /**
     * 节目图标ID
     * @param icon_id String
     */
    public void setIcon_id(String icon_id) {
        _values.put("icon_id", icon_id);
    }

    /**
     * 节目图标版本号
     * @return String
     */
    public String getIcon_ver() {
        return StringValueByKey("icon_ver");
    }

    /**
     * 节目图标版本号
     * @param icon_ver String
     */
    public void setIcon_ver(String icon_ver) {
        _values.put("icon_ver", icon_ver);
    }

    /**
     * 节目一级类别ID
     * @return String
     */
    public String getCategory_id() {
        return StringValueByKey("category_id");
    }

    /**
     * 节目一级类别ID
     * @param category_id String
     */
    public void setCategory_id(String category_id) {
        _values.put("category_id", category_id);
    }

    /**
     * 节目二级类别ID
     * @return String
     */
    public String getSub_category_id() {
        return StringValueByKey("sub_category_id");
    }

    /**
     * 节目二级类别ID
     * @param sub_category_id String
     */
    public void setSub_category_id(String sub_category_id) {
        _values.put("sub_category_id", sub_category_id);
    }

    /**
     * 观看人数
     * @return int
     */
    public int getViewers() {
        return IntegerValueByKey("viewers");
    }

    /**
     * 观看人数
     * @param viewers int
     */
    public void setViewers(int viewers) {
        // For example, setViewers(1500) stores "1500" under "viewers".
        _values.put("viewers", String.valueOf(viewers));
    }

    /**
     * 节目评分
     * @return double
     */
    public double getRating() {
        return DoubleValueByKey("rating");
    }

    /**
     * 节目评分
     * @param rating double
     */
    public void setRating(double rating) {
        // String.valueOf on a double always keeps a decimal point, so setRating(4.0) stores "4.0"
        // and setRating(8.5) stores "8.5".
        _values.put("rating", String.valueOf(rating));
    }

    /**
     * 节目评分数量
     * @return int
     */
    public int getRating_count() {
        return IntegerValueByKey("rating_count");
    }

    /**
     * 节目评分数量
     * @param rating_count int
     */
    public void setRating_count(int rating_count) {
        _values.put("rating_count", String.valueOf(rating_count));
    }

    /**
     * 节目类型
     * @return String
     */
    public String getCategory() {
        return StringValueByKey("category");
    }

    /**
     * 节目类型
     * @param category String
     */
    public void setCategory(String category) {
        _values.put("category", category);
    }
}
