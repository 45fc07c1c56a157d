/*
 * Describes a device-information record named "device_info" with five text attributes: screen
 * resolution, machine version, machine mode, language and client version. The constructor
 * registers these attribute names with a "TEXT" type tag in a map that all instances share. Each
 * getter reads its value back through StringValueByKey, and each setter writes the given string
 * into _values under the same key. The key strings in the constructor, getters and setters must
 * match exactly for a value to round-trip.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;

import java.util.HashMap;

/**
 * 设备信息
 */
public class XDeviceInfo extends XModel {
	/**
	 * Maps each attribute name to its type tag. It is built by the first constructor call and then
	 * shared by every instance, because _attrs only holds a reference to it.
	 */
	public static HashMap<String, String> attrs;
	/**
	 * Built when the class is initialised; because attrs has no initializer of its own, this first
	 * construction finds it null and fills it.
	 */
	public static XDeviceInfo prototype = new XDeviceInfo();

	public XDeviceInfo() {
		_name = "device_info";
		// Only the first construction fills the map and later ones reuse it, so an attribute added
		// here applies to every instance.
		if (attrs == null) {
			attrs = new HashMap<String, String>();
			attrs.put("screen_resolution", "TEXT");
			attrs.put("machine_version", "TEXT");
			attrs.put("machine_mode", "TEXT");
			attrs.put("language", "TEXT");
			attrs.put("client_version", "TEXT");
		}
		_attrs = attrs;
	}

	/**
	 * 屏幕分辨率
	 *
	 * @return String
	 */
	public String getScreen_resolution() {
		return StringValueByKey("screen_resolution");
	}

	/**
	 * 屏幕分辨率
	 *
	 * @param screen_resolution
	 *            String
	 */
	public void setScreen_resolution(String screen_resolution) {
		_values.put("screen_resolution", screen_resolution);
	}

	/**
	 * 机器版本号
	 *
	 * @return String
	 */
	public String getMachine_version() {
		return StringValueByKey("machine_version");
	}

	/**
	 * 机器版本号
	 *
	 * @param machine_version
	 *            String
	 */
	public void setMachine_version(String machine_version) {
		_values.put("machine_version", machine_version);
	}

	/**
	 * 机型
	 *
	 * @return String
	 */
	public String getMachine_mode() {
		return StringValueByKey("machine_mode");
	}

	/**
	 * 机型
	 *
	 * @param machine_mode
	 *            String
	 */
	public void setMachine_mode(String machine_mode) {
		_values.put("machine_mode", machine_mode);
	}

	/**
	 * 客户端语言
	 *
	 * @return String
	 */
	public String getLanguage() {
		return StringValueByKey("language");
	}

	/**
	 * 客户端语言
	 *
	 * @param language
	 *            String
	 */
	public void setLanguage(String language) {
		_values.put("language", language);
	}

	/**
	 * 客户端版本
	 *
	 * @return String
	 */
	public String getClient_version() {
		return StringValueByKey("client_version");
	}

	/**
	 * 客户端版本
	 *
	 * @param client_version
	 *            String
	 */
	public void setClient_version(String client_version) {
		_values.put("client_version", client_version);
	}
}
