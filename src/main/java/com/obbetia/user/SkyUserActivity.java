/*
 * Record of the current module, status, URL and info, read from a SkyData string by the string
 * constructor and written back by toString under the same four keys.
 */
package com.obbetia.user;

import com.obbetia.utils.SkyData;

public class SkyUserActivity{
	public final static String MODULE = "currentModule";
	public final static String STATUS = "currentStatus";
	public final static String URL = "currentURL";
	public final static String INFO = "currentInfo";
	
	/**
	 * 当前模块标识
	 */
	public String currentModule = "";	
	/**
	 * 当前模块状态
	 */
	public String currentStatus = "";
	/**
	 * 当前浏览器中的URL
	 */
	public String currentURL = "";
	/**
	 * 当前系统信息
	 */
	public String currentInfo="";
	
	public SkyUserActivity(){}
	
	/**
	 * Each field is read with the key constant of the same name, which toString reuses when
	 * writing.
	 */
	public SkyUserActivity(String activityString){
		SkyData data = new SkyData(activityString);
		currentModule = data.getString(MODULE);
		currentStatus = data.getString(STATUS);
		currentURL = data.getString(URL);
		currentInfo = data.getString(INFO);
	}
	
	@Override
	public String toString() {
		SkyData composer = new SkyData();
		composer.add(MODULE, currentModule);
		composer.add(STATUS, currentStatus);
		composer.add(URL, currentURL);
		composer.add(INFO, currentInfo);
		return composer.toString();
	}
}
