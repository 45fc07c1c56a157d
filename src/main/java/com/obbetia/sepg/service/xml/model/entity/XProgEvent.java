package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * Description: 节目关联事件
 */
public class XProgEvent extends XModel{
	public static HashMap<String, String> attrs;
	/**
	 * XProgramme reads this prototype in its constructor, which initialises this class first.
	 */
	public static XProgEvent prototype = new XProgEvent();
	public XProgEvent() {
		_name = "prog_event";
		// Filled only on the first construction, which is the prototype's during class
		// initialisation. All events share the map.
		if(attrs==null) {
			attrs = new HashMap<String, String>();
				attrs.put("channel_id", "TEXT");
				attrs.put("channel_name", "TEXT");
				// Times are stored as TEXT exactly as given. No parsing or ordering check happens
				// in this class.
				attrs.put("start_time", "TEXT");
				attrs.put("end_time", "TEXT");
		}
		_attrs = attrs;
	}
	/**
	 * 频道ID
	 * @return String
	 */
	public String getChannel_id() {
		return StringValueByKey("channel_id");
	}
	/**
	 * 频道ID
	 * @param channel_id String
	 */
	public void setChannel_id(String channel_id) {
		_values.put("channel_id", channel_id);
	}
	/**
	 * 频道名称
	 * @return String
	 */
	public String getChannel_name() {
		return StringValueByKey("channel_name");
	}
	/**
	 * 频道名称
	 * @param channel_name String
	 */
	public void setChannel_name(String channel_name) {
		_values.put("channel_name", channel_name);
	}
	/**
	 * 开始时间
	 * @return String
	 */
	public String getStart_time() {
		return StringValueByKey("start_time");
	}
	/**
	 * 开始时间
	 * @param start_time String
	 */
	public void setStart_time(String start_time) {
		_values.put("start_time", start_time);
	}
	/**
	 * 结束时间
	 * @return String
	 */
	public String getEnd_time() {
		return StringValueByKey("end_time");
	}
	/**
	 * 结束时间
	 * @param end_time String
	 */
	public void setEnd_time(String end_time) {
		_values.put("end_time", end_time);
	}
}
