/*
 * Menu identifiers as string constants for the main menus, their sub menus and the programme sync
 * service types, plus two mutable fields recording which main and sub menu is currently selected.
 */
package com.talritor.tvguide.common;

public class MenuConst {

	public static final String MAIN_MENU_RECOMMEND = "recommend";				//推荐
	public static final String MAIN_MENU_CHANNEL = "channel";					//频道
	public static final String MAIN_MENU_CLASSIYF = "classify";					//分类
	public static final String MAIN_MENU_SOCIAL = "social";						//社交

	public static final String SUB_MENU_CHANNEL_ALL = "all";					//频道页面新加的"全部"子菜单
	
	/**
	 * These two are static and not final, so one selection is shared across the whole process;
	 * both start as empty strings and nothing here synchronizes writes to them.
	 */
	public static String iMainMenuId = "";										//当前选中的主菜单ID
	public static String iSubMenuId = "";										//当前选中的子菜单ID

	//同步节目的服务类型
	public static final String SUB_TV_ORDER = "sub_order";						//本台预约
	public static final String SUB_TV_CHANNEL = "sub_channel";					//本台
	public static final String SUB_TV_PROGRAM = "sub_program";					//机顶盒
	
	// 好友分享
	public static final String SUB_SOCIAL_FRIENDS_SHARE		= "social_friends_share";//好友分享
	/**
	 * The social sub menu IDs all carry the social_ prefix, which keeps them apart from the main
	 * menu ID social itself.
	 */
	public static final String SUB_SOCIAL_FRIENDS_WATCHING	= "social_friends_watching";//好友收视
	public static final String SUB_SOCIAL_FRIENDS_RECOMM	= "social_friends_recomm";//好友推荐
	public static final String SUB_SOCIAL_MY_FRIENDS		= "social_my_friends";//我的好友
	public static final String SUB_SOCIAL_FRIENDS_CIRCLE	= "social_friends_circle";//朋友圈
	public static final String SUB_SOCIAL_MY_SHARE			= "social_my_share";//我的分享
	public static final String SUB_SOCIAL_MY_RECOMM			= "social_my_recomm";//我的推荐
	
	// 问卷调查
	public static final String SUB_SOCIAL_POLL				= "social_poll";//问卷调查
	
	// 竞猜
	public static final String SUB_SOCIAL_QUIZ				= "social_quiz";//竞猜
	
	// 我的社交
	public static final String SUB_SOCIAL_MYSELF			= "social_myself";//我的

}
