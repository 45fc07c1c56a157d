/*
 * Shared constants for the app: string keys naming stored or passed values such as the
 * first-launch flag, search type, recent channels, group, device and welcome-picture data, plus
 * one integer dialog ID.
 */
package com.talritor.tvguide.common;

/**
 * Every member is a compile-time constant, so classes that use them copy the values in when they
 * compile, and changing one means recompiling its users.
 */
public class ControlConst {

	/**
	 * 欢迎页背景图是否第一次启动事件
	 */
	public static final String FIRST_SETUP = "first_setup";
	
	/**
	 * screen type
	 */
	public static final String SEARCH_TYPE = "search_type";
	
	/**
	 * the closing Activity select which
	 */
	public static final String IS_CLOSE_ACTIVITY = "is_close_activity";
	
	/**
	 * 网络设置Dialog标示符常量
	 */
	public static final int NONETWORK_DIALOG_ID = 108; 
	
	/**
	 * 最近收视的五个频道，key值即为“recent_five_channel”
	 */
	public final static String RECENT_FIVE_CHANNEL = "recent_five_channel";
	
	/**
	 * group id
	 */
	public static final String GROUP_ID = "group_id";
	
	/**
	 * device info
	 */
	public static final String DEVICE_INFO = "device_info";
	
	/**
	 * 欢迎页图片版本号，key值即为“welcome_pic_version”
	 */
	public static final String WELCOME_PIC_VERSION = "welcome_pic_version";

    /**
     * 用户自定义头像路径
     */
    public static final String USER_ICON_PATH    = "user_icon_path";
    
    /**
     * 欢迎页图片ID
     */
    public static final String WELCOME_PIC_ID    = "welcome_pic_id";
    
    /**
     * 机卡对应信息
     */
     public static final String DEVICE_UID="device_uid";
}
