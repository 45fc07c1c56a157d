/*
 * Holds the praise summary named "praise_names": an integer total, a boolean is_praised flag and a
 * text listing who praised. The total is stored as its decimal string and the flag through
 * BooleanStr. Every value therefore sits in _values as a string, and the getters convert it back
 * by key.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 点赞
 */
public class XPraiseNames extends XModel {
    /**
     * Shared map of the three attribute names to their type tags, filled on first construction.
     */
    public static HashMap<String, String> attrs;
    public static XPraiseNames prototype = new XPraiseNames();

    public XPraiseNames() {
        _name = "praise_names";
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("total", "INT");
            attrs.put("is_praised", "BOOL");
            attrs.put("text", "TEXT");
        }
        _attrs = attrs;
    }

    /**
     * 点赞总数
     * @return int
     */
    public int getTotal() {
        return IntegerValueByKey("total");
    }

    /**
     * 点赞总数
     * @param total int
     */
    public void setTotal(int total) {
        // For example, setTotal(3) stores "3", which getTotal parses back through
        // IntegerValueByKey.
        _values.put("total", String.valueOf(total));
    }

    /**
     * 是否已赞
     * @return boolean
     */
    public boolean getIs_praised() {
        return BooleanValueByKey("is_praised");
    }

    /**
     * 是否已赞
     * @param is_praised boolean
     */
    public void setIs_praised(boolean is_praised) {
        _values.put("is_praised", BooleanStr(is_praised));
    }

    /**
     * 点过赞人文本信息
     * @return String
     */
    public String getText() {
        return StringValueByKey("text");
    }

    /**
     * 点过赞人文本信息
     * @param text String
     */
    public void setText(String text) {
        _values.put("text", text);
    }
}
