/*
 * String identifiers for the program-guide network operations, one per operation described in the
 * comments below. Each value is its constant name in lower case.
 */
package com.talritor.tvguide.program;

public class ProgramGuideNetworkConst {

	/**
	 * 更新我的频道排序
	 */
	public static final String  PROGRAM_UPDATE_CHANNEL_SORT = "program_update_channel_sort";
	/**
	 * 添加收藏频道
	 */
	public static final  String PROGRAM_ADD_COLLECT_CHANNEL = "program_add_collect_channel";
	/**
	 * 删除收藏频道
	 */
	public static final  String PROGRAM_DELETE_COLLECT_CHANNEL = "program_delete_collect_channel";
	/**
	 * 获取收藏频道
	 */
	public static final  String PROGRAM_GET_COLLECT_CHANNEL = "program_get_collect_channel";
	/**
	 * 获取取消节目预约
	 */
	public static final  String PROGRAM_DELETE_RESERVE_PROGRAMALARM = "program_delete_reserve_programalarm";
	/**
	 * 获取节目评论数
	 */
	public static final  String PROGRAM_GET_PROGRAM_EVENT_DISCUSS = "program_get_program_event_discuss";
	/**
	 * 获取节目评论数
	 */
	public static final  String PROGRAM_GET_PROGRAMINST_EVENT_DISCUSS = "program_get_programinst_event_discuss";
	/**
	 * 获取全部频道
	 */
	public static final  String PROGRAM_GET_ALL_CHANNEL = "program_get_all_channel";
}
