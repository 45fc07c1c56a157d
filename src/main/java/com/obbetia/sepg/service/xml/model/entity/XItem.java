/*
 * Models a shared item named "item" with four text attributes (id, type, send time and comments)
 * and six nested models: a programme, sender, emotion, attachment, praise names and a comment
 * list. Each instance creates its own child objects in field initializers. Those run before the
 * constructor body, so the _childs array lists live, non-null children in a fixed order. The
 * attribute map is static, filled once and shared by later instances.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XCommentList;

import java.util.HashMap;

/**
 * 节目圈分享项目
 */
public class XItem extends XModel {
	public static HashMap<String, String> attrs;
	public static XItem prototype = new XItem();

	/**
	 * Child models belong to each instance. Callers fill them through these public fields, and the
	 * same objects are reachable through _childs.
	 */
	public XProgramme programme = new XProgramme();
	public XSender sender = new XSender();
	public XEmotion emotion = new XEmotion();
	public XAttach attach = new XAttach();
	public XPraiseNames praise = new XPraiseNames();
	public XCommentList commentList = new XCommentList();

	public XItem() {
		_name = "item";
		// The order is programme, sender, emotion, attach, praise, comment list; changing it
		// changes where each child sits in _childs.
		_childs = new XModel[] { programme, sender, emotion, attach, praise, commentList };
		if (attrs == null) {
			attrs = new HashMap<String, String>();
			attrs.put("id", "TEXT");
			attrs.put("type", "TEXT");
			attrs.put("send_time", "TEXT");
			// The comment count is kept under a "TEXT" tag and exposed as a String, not an int.
			attrs.put("comments", "TEXT");
		}
		_attrs = attrs;
	}

	/**
	 * ID
	 *
	 * @return String
	 */
	public String getId() {
		return StringValueByKey("id");
	}

	/**
	 * ID
	 *
	 * @param id
	 *            String
	 */
	public void setId(String id) {
		_values.put("id", id);
	}

	/**
	 * 类型
	 *
	 * @return String
	 */
	public String getType() {
		return StringValueByKey("type");
	}

	/**
	 * 类型
	 *
	 * @param type
	 *            String
	 */
	public void setType(String type) {
		_values.put("type", type);
	}

	/**
	 * 发送时间
	 *
	 * @return String
	 */
	public String getSend_time() {
		return StringValueByKey("send_time");
	}

	/**
	 * 发送时间
	 *
	 * @param send_time
	 *            String
	 */
	public void setSend_time(String send_time) {
		_values.put("send_time", send_time);
	}

	/**
	 * 评论 数
	 *
	 * @return String
	 */
	public String getComments() {
		return StringValueByKey("comments");
	}

	/**
	 * 评论 数
	 *
	 * @param comments
	 *            String
	 */
	public void setComments(String comments) {
		_values.put("comments", comments);
	}
}
