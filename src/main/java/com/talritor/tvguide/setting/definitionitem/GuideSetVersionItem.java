package com.talritor.tvguide.setting.definitionitem;

/**
 * 设置界面中版本号等数据的类
 *
 */
public class GuideSetVersionItem {
	/**
	 *版本号
	 */
	public String version = "";
	/**
	 * 发布地址
	 */
	public String url = "";
	/**
	 * 版本重要性
	 */
	public String level = "";
	/**
	 * 发布包大小
	 */
	public String size = "";
	/**
	 * 时间
	 */
	public String time = "";
	/**
	 * 功能介绍
	 */
	public String desc = "";
}
