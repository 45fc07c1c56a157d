/*
 * Request type names for guide (EPG) data, app version checks, statistics upload and server time,
 * together with mutable static fields holding the current request parameters such as operator,
 * room, family and time range.
 */
package com.talritor.tvguide.common;

public class MobeeConst {		
		
	/*EPG data request type*/	
	public static final String REQ_GET_CHANNEL                			= "guide_get_channel";    //【获取频道列表】
	
	public static final String REQ_PROG_INST_LIST            			= "guide_get_prog_inst_list";    //节目列表
	public static final String REQ_CHANNEL_CLASSIFY_DATA      			= "guide_get_channel_classify_data";     //获取频道分类表
	public static final String REQ_GUIDE_CLASSIFY_LIST         			= "guide_get_guide_classify_list";     //获取频道向导分类表
	public static final String REQ_ALL_CHANNEL_PLAY_BILL       		= "guide_channel_play_bill";     //所有频道节目单
	
	public static final String REQ_CHECK_APP_VERSION       				= "action_check_app_version"; 	//检测客户端版本号
	public static final String REQ_UPLOAD_STATISTICS_INFO 				= "guide_upload_statistics_info"; //上传统计数据
	public static final String REQ_GUIDE_CHANNEL 						= "action_guide_original_channel"; //获取所有频道列表
	public static final String REQ_ROOMDATA_IS_UPLOAD_SUCCEED = "roomData_is_upload_succeed";	//是否绑定电视成功
	public static final String REQ_CURRTIME_FROM_SERVER 						= "guide_get_currtime_from_server"; // 【获取当前时间】
	
	public static final String REQ_VIDEO_PLAYING_CFG_DATA = "guide_get_video_playing_cfg_data";
	
	/*EPG data request param*/
	public static String operatorId							= "";
	/**
	 * The parameter fields are plain static strings that start empty, so any code can overwrite
	 * them and every request that reads them sees the latest value.
	 */
	public static String roomId 								= "" ;//房间号
	public static String familyId 							= "";
	public static String timeStart 							= "";
	public static String timeEnd 								= "";
	
	/**
	 * Three further time values kept apart from timeStart and timeEnd.
	 */
	public static String tempStartTime 					= "";//时间1
	public static String tempSTime 							= "";//时间2
	public static String tempETime 							= "";//时间3
	
}
