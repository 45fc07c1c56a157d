/*
 * Adds a buddy-list child to the programme entry and keeps the inherited attributes, event list
 * and name "programme".
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XBuddyList;

/**
 * Description: 正在观看的节目
 */
public class XProgrammeWatching extends XProgramme {
    public static XProgrammeWatching prototype = new XProgrammeWatching();

    public XBuddyList buddyList = new XBuddyList();

    public XProgrammeWatching() {
        _name = "programme";
        // The buddy list is a field of each instance and already exists when this runs, so the
        // single child is never null.
        _childs = new XModel[]{buddyList};
    }
}
