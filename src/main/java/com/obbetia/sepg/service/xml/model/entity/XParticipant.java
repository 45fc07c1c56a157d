/*
 * Describes a member record of a circle, tagged "item", with four integer attributes (id, post
 * count, points in the circle and level in the circle) and two nested models, a circle item and a
 * user. Integer setters store the decimal string from String.valueOf, and getters parse it back
 * through IntegerValueByKey, so every value lives in _values as text under its attribute name. The
 * two children are created for each instance before the constructor runs and are listed in _childs
 * as item, then user.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.api.model.circle.ParticipantInfo;
import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 圈用户信息
 */
public class XParticipant extends XModel {
    /**
     * Maps each attribute name to the "INT" tag; shared by all instances and filled once.
     */
    public static HashMap<String, String> attrs;
    public static XParticipant prototype = new XParticipant();

    public XCircleItem item = new XCircleItem();
    public XUser user = new XUser();
	public void to(ParticipantInfo one){

	}

    public XParticipant() {
        // Uses the same name "item" as XItem, so the name alone does not tell the two apart.
        _name = "item";
        _childs = new XModel[]{item, user};
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("id", "INT");
            attrs.put("post_count", "INT");
            attrs.put("points_in_circle", "INT");
            attrs.put("level_in_circle", "INT");
        }
        _attrs = attrs;
    }

    /**
     * ID
     * @return int
     */
    public int getId() {
        return IntegerValueByKey("id");
    }

    /**
     * ID
     * @param id int
     */
    public void setId(int id) {
        // For example, setId(42) stores the string "42" under "id".
        _values.put("id", String.valueOf(id));
    }

    /**
     * 发送评论数
     * @return int
     */
    public int getPost_count() {
        return IntegerValueByKey("post_count");
    }

    /**
     * 发送评论数
     * @param post_count int
     */
    public void setPost_count(int post_count) {
        _values.put("post_count", String.valueOf(post_count));
    }

    /**
     * 圈内积分
     * @return int
     */
    public int getPoints_in_circle() {
        return IntegerValueByKey("points_in_circle");
    }

    /**
     * 圈内积分
     * @param points_in_circle int
     */
    public void setPoints_in_circle(int points_in_circle) {
        _values.put("points_in_circle", String.valueOf(points_in_circle));
    }

    /**
     * 圈内等级
     * @return int
     */
    public int getLevel_in_circle() {
        return IntegerValueByKey("level_in_circle");
    }

    /**
     * 圈内等级
     * @param level_in_circle int
     */
    public void setLevel_in_circle(int level_in_circle) {
        _values.put("level_in_circle", String.valueOf(level_in_circle));
    }
}
