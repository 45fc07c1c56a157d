/*
 * Extends the programme entry with six nested lists (events, instances, persons, categories,
 * descriptions and related programmes) and an integer inst_num attribute. The superclass
 * constructor runs first, so the inherited event-list wiring and XProgramme's attribute map
 * already exist when this constructor sets _childs and adds its extra key.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XProgCateList;
import com.obbetia.sepg.service.xml.model.list.XProgDescList;
import com.obbetia.sepg.service.xml.model.list.XProgEventList;
import com.obbetia.sepg.service.xml.model.list.XProgInstList;
import com.obbetia.sepg.service.xml.model.list.XProgPersonList;
import com.obbetia.sepg.service.xml.model.list.XProgRelatedList;

/**
 * Description: 详情
 */
public class XProgrammeDetail extends XProgramme {
    /**
     * Built during class initialisation. XProgramme is initialised first, and the superclass
     * constructor also fills the shared map, so the put below always finds a non-null map.
     */
    public static XProgrammeDetail prototype = new XProgrammeDetail();

    public XProgEventList eventList = new XProgEventList();
    public XProgInstList instList = new XProgInstList();
    public XProgPersonList personList = new XProgPersonList();
    public XProgCateList cateList = new XProgCateList();
    public XProgDescList descList = new XProgDescList();
    public XProgRelatedList relatedList = new XProgRelatedList();

    public XProgrammeDetail() {
        _name = "programme";
        // XProgramme's constructor sets no _childs, so these six lists are the only children; the
        // order here is the order in _childs.
        _childs = new XModel[]{eventList, instList, personList, cateList, descList, relatedList};
        // attrs resolves to XProgramme's static map, so the key is added for all programme models;
        // later constructions overwrite the same entry and change nothing.
        attrs.put("inst_num", "INT");
        _attrs = attrs;
    }

    /**
     * 一级类型实例个数
     * @return int
     */
    public int getInst_num() {
        return IntegerValueByKey("inst_num");
    }

    /**
     * 一级类型实例个数
     * @param inst_num int
     */
    public void setInst_num(int inst_num) {
        _values.put("inst_num", String.valueOf(inst_num));
    }
}
