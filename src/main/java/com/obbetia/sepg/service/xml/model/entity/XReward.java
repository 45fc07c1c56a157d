/*
 * Models a reward named "reward" with text attributes win and my_chose and integer points. All
 * values are kept as strings in _values. setPoints stores the decimal form, so 20 becomes "20",
 * which getPoints parses back through IntegerValueByKey.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 奖励
 */
public class XReward extends XModel {
    /**
     * Shared by reference among all instances; the first construction fills it with the three
     * attribute entries.
     */
    public static HashMap<String, String> attrs;
    public static XReward prototype = new XReward();

    public XReward() {
        _name = "reward";
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("win", "TEXT");
            // The only integer attribute; win and my_chose stay text.
            attrs.put("points", "INT");
            attrs.put("my_chose", "TEXT");
        }
        _attrs = attrs;
    }

    /**
     * 胜者
     * @return String
     */
    public String getWin() {
        return StringValueByKey("win");
    }

    /**
     * 胜者
     * @param win String
     */
    public void setWin(String win) {
        _values.put("win", win);
    }

    /**
     * 积分
     * @return int
     */
    public int getPoints() {
        return IntegerValueByKey("points");
    }

    /**
     * 积分
     * @param points int
     */
    public void setPoints(int points) {
        _values.put("points", String.valueOf(points));
    }

    /**
     * 我的选择
     * @return String
     */
    public String getMy_chose() {
        return StringValueByKey("my_chose");
    }

    /**
     * 我的选择
     * @param my_chose String
     */
    public void setMy_chose(String my_chose) {
        _values.put("my_chose", my_chose);
    }
}
