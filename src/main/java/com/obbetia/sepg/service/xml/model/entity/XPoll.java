/*
 * Models a poll named "poll" with text attributes for id, type, topic and deadline, a boolean flag
 * is_invoked, and four nested models: a programme, a choice list, an outcome and a reward. Child
 * objects are made for each instance in field initializers, so _childs holds them in the order
 * programme, choices, outcome, reward. The flag is written through BooleanStr and read through
 * BooleanValueByKey, so both conversions must agree on its string form. The other values are
 * stored exactly as given.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XChoiceList;

import java.util.HashMap;

/**
 * Description: 投票
 */
public class XPoll extends XModel {
    public static HashMap<String, String> attrs;
    public static XPoll prototype = new XPoll();

    /**
     * Named prog here, while XItem calls the same kind of child programme; both hold an
     * XProgramme.
     */
    public XProgramme prog = new XProgramme();
    public XChoiceList choiceList = new XChoiceList();
    public XOutcome outcome = new XOutcome();
    public XReward reward = new XReward();

    public XPoll() {
        _name = "poll";
        _childs = new XModel[]{prog, choiceList, outcome, reward};
        if (attrs == null) {
            attrs = new HashMap<String, String>();
            attrs.put("id", "TEXT");
            attrs.put("type", "TEXT");
            attrs.put("topic", "TEXT");
            attrs.put("deadline", "TEXT");
            // The only attribute not tagged "TEXT"; it carries the "BOOL" tag.
            attrs.put("is_invoked", "BOOL");
        }
        _attrs = attrs;
    }

    /**
     * ID
     * @return String
     */
    public String getId() {
        return StringValueByKey("id");
    }

    /**
     * ID
     * @param id String
     */
    public void setId(String id) {
        _values.put("id", id);
    }

    /**
     * 类型
     * @return String
     */
    public String getType() {
        return StringValueByKey("type");
    }

    /**
     * 类型
     * @param type String
     */
    public void setType(String type) {
        _values.put("type", type);
    }

    /**
     * 主题
     * @return String
     */
    public String getTopic() {
        return StringValueByKey("topic");
    }

    /**
     * 主题
     * @param topic String
     */
    public void setTopic(String topic) {
        _values.put("topic", topic);
    }

    /**
     * 截止时间
     * @return String
     */
    public String getDeadline() {
        return StringValueByKey("deadline");
    }

    /**
     * 截止时间
     * @param deadline String
     */
    public void setDeadline(String deadline) {
        _values.put("deadline", deadline);
    }

    /**
     * 是否失效
     * @return boolean
     */
    public boolean getIs_invoked() {
        return BooleanValueByKey("is_invoked");
    }

    /**
     * 是否失效
     * @param is_invoked boolean
     */
    public void setIs_invoked(boolean is_invoked) {
        // Turns the flag into its stored string with BooleanStr before putting it in _values.
        _values.put("is_invoked", BooleanStr(is_invoked));
    }
}
