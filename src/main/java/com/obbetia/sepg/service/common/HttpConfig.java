/*
 * Collects the relative server paths the client calls, sets up the server address and network mode
 * at startup, and maps a path to the empty models that receive its reply. Each ACTION_ constant is
 * a module prefix, a slash and an action name, with no host. init branches on Const.isRunByMobile:
 * it either classifies the existing Const.server_host or parses URL_CONFIG into host, port,
 * verification file name and internal flag, writing each back into Const. ReturnModel matches a
 * path by exact string equality against the constants and returns models from
 * XModelHelper.cloneEmptyModel, or null.
 */
package com.obbetia.sepg.service.common;

import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.XModelHelper;
import com.obbetia.sepg.service.xml.model.entity.XBuddy;
import com.obbetia.sepg.service.xml.model.entity.XChannel;
import com.obbetia.sepg.service.xml.model.entity.XChannelGroupInfo;
import com.obbetia.sepg.service.xml.model.entity.XConfig;
import com.obbetia.sepg.service.xml.model.entity.XItem;
import com.obbetia.sepg.service.xml.model.entity.XPoll;
import com.obbetia.sepg.service.xml.model.entity.XProgPerson;
import com.obbetia.sepg.service.xml.model.entity.XProgramme;
import com.obbetia.sepg.service.xml.model.entity.XProgrammeDetail;
import com.obbetia.sepg.service.xml.model.entity.XUserInfo;
import com.obbetia.sepg.service.xml.model.list.XAttentionBuddyList;
import com.obbetia.sepg.service.xml.model.list.XAttentionProgList;
import com.obbetia.sepg.service.xml.model.list.XBookList;
import com.obbetia.sepg.service.xml.model.list.XBuddyList;
import com.obbetia.sepg.service.xml.model.list.XCategoryList;
import com.obbetia.sepg.service.xml.model.list.XChannelCategoryList;
import com.obbetia.sepg.service.xml.model.list.XChannelList;
import com.obbetia.sepg.service.xml.model.list.XCircleGroupList;
import com.obbetia.sepg.service.xml.model.list.XCircleItemList;
import com.obbetia.sepg.service.xml.model.list.XCircleList;
import com.obbetia.sepg.service.xml.model.list.XCommentList;
import com.obbetia.sepg.service.xml.model.list.XParticipantList;
import com.obbetia.sepg.service.xml.model.list.XPollList;
import com.obbetia.sepg.service.xml.model.list.XProgrammeList;
import com.obbetia.sepg.service.xml.model.list.XRecommendCategoryList;
import com.obbetia.sepg.service.xml.model.list.XRecommendInfoList;
import com.obbetia.sepg.service.xml.model.list.XRequestUserList;
import com.obbetia.sepg.service.xml.model.list.XShareInfoList;
import com.obbetia.sepg.service.xml.model.list.XSubCategoryList;
import com.obbetia.sepg.service.xml.model.list.XVirtualChannelList;
import com.obbetia.sepg.service.xml.model.list.XVirtualChannelScheduleList;
import com.obbetia.sepg.service.xml.model.list.XWatchingList;

/**
 * All members are static; init stores its results in Const rather than in this class, and
 * ReturnModel reads nothing that init sets, so the two methods can be called in either order.
 */
public class HttpConfig
{
/*** service and action
 * 为比较方便地调用各自服务不同的功能函数
 * 我将action命名为服务名 + 功能函数名称
 */
	
	public static final String URL_PREFIX_DTV = "dtv_guide";		//dtv 模块 一些地址前缀
	/**
	 * Has the same value as URL_PREFIX_SOCIAL, so paths built from either prefix are identical
	 * strings and ReturnModel cannot tell them apart.
	 */
	public static final String URL_PREFIX_CIRCLE = "tv_contact";	//圈子 模块 地址前缀
	/**
	 * Unlike the other prefixes this one has two path segments, so ACTION_GET_PORTRAIT resolves to
	 * "ucenter/basic/download_portrait.action".
	 */
	public static final String URL_PREFIX_UCENTER = "ucenter/basic";	//ucenter 头像下载
	public static final String URL_PREFIX_SOCIAL = "tv_contact";	//社会化模块 地址 前缀
	public static final String URL_PREFIX_MOBILE = "tvguide";       //针对移动版做了简化的地址前缀
	public static final String URL_PREFIX_RESOURCE = "tv_resources";       //资源模块 地址前缀
	
	public static final String URL_SUFFIX_PICTURE = "icon";			//地址后缀
	/**
	 * Holds just an action file name with no module prefix, so a caller has to add a prefix itself
	 * to get a full path like the ACTION_ constants.
	 */
	public static final String URL_SUFFIX_DETAIL = "programme_info.action";	//地址后缀
	public static final String ACTION_GET_PORTRAIT = URL_PREFIX_UCENTER+ "/download_portrait.action";	//下载头像
	/**
	 * Each constant in this group is URL_PREFIX_DTV plus "/" plus the action, e.g.
	 * "dtv_guide/channel_list.action", and ReturnModel matches these exact strings.
	 */
	public static final String ACTION_CHANNEL_LIST = URL_PREFIX_DTV+ "/channel_list.action";	//渠道列表
	public static final String ACTION_CHANNEL_PROGRAMMES = URL_PREFIX_DTV+ "/channel_programmes.action";	//频道节目列表
	public static final String ACTION_PROGRAMME_DETAIL_INFO = URL_PREFIX_DTV+ "/no_web_prog_info.action";	//询问节目基本信息
	public static final String ACTION_PROGRAMME_RELATED = URL_PREFIX_DTV+ "/programme_related.action";	//相关节目列表
	public static final String ACTION_PROGRAMME_RECOMMEND = URL_PREFIX_DTV+ "/programme_recommend.action";	//	查询精彩推荐
	public static final String ACTION_PLAYING = URL_PREFIX_DTV+ "/playing.action";	//当前所有频道的正在播放节目
	/**
	 * ReturnModel pairs this path with XPollList, not with the XChannel model it gives
	 * ACTION_PLAYING, so the two playing endpoints yield different models.
	 */
	public static final String ACTION_PLAYING_POST = URL_PREFIX_DTV+ "/playing_post.action";	//当前频道组的正在播放节目
	public static final String ACTION_PLLAYING_PROGRAMMES = URL_PREFIX_DTV+ "/playing_programmes.action";	//正在播放节目列表
	public static final String ACTION_PROGRAMME_PERSON_INFO = URL_PREFIX_DTV+ "/person_info.action";	//演员详细信息
	public static final String ACTION_PROGRAMME_FORECAST = URL_PREFIX_DTV+ "/programme_forecast.action";	//查询预告类节目单
	public static final String ACTION_PROGRAMME_TEXT_INFO = URL_PREFIX_DTV+ "/programme_text_info.action";	//获取节目的各单项详细信息
	public static final String ACTION_BOOK_ADD = URL_PREFIX_DTV+ "/book_add.action";	//应用通知添加某个节目预定
	public static final String ACTION_BOOK_DEL = URL_PREFIX_DTV+ "/book_del.action";	//应用通知删除某个节目预定
	public static final String ACTION_BOOK_QUERY = URL_PREFIX_DTV+ "/book_query.action";	//返回节目预定列表
	public static final String ACTION_BOOK_PROGRAMMES = URL_PREFIX_DTV+ "/book_programmes.action";	//返回预定节目播放信息
	public static final String ACTION_MAIN_PAGE_RECOMMEND = URL_PREFIX_DTV+ "/main_page_recommend.action";	//主页推荐节目信息
	public static final String ACTION_CATEGORY_LIST = URL_PREFIX_DTV+ "/category_list.action";	//主节目树
	public static final String ACTION_RECOMMEND_CATEGORY_LIST = URL_PREFIX_DTV+ "/recommend_category_list.action";	//推荐节目树
	public static final String ACTION_CHANNEL_LIST_POST = URL_PREFIX_DTV+ "/channel_list_post.action";	//获取可见频道以及频道分类列表
	public static final String ACTION_DEVICE_INFO_POST = URL_PREFIX_DTV+ "/device_info_post.action";	//上传机顶盒信息
	public static final String ACTION_TRADITIONAL_GUIDE = URL_PREFIX_DTV+ "/traditional_guide.action";	//查询传统电视信号可见频道
	public static final String ACTION_TRADITIONAL_PROGRAMMES = URL_PREFIX_DTV+ "/traditional_programmes.action";	//询问传统频道
	public static final String ACTION_HISTORY_PROGRAMMES = URL_PREFIX_DTV+ "/history_programmes.action";	//当前播放频道之前七天内的节目上报
	/**
	 * No ReturnModel branch names this path, so ReturnModel returns null for it, as it does for
	 * ACTION_BOOK_ADD, ACTION_BOOK_DEL and ACTION_PROGRAMME_TEXT_INFO above.
	 */
	public static final String ACTION_RATING = URL_PREFIX_DTV+ "/rating.action";	//节目评分
	
	//发现应用部分接口
	public static final String ACTION_SOCIAL_HAS_NEW_NOTICE = URL_PREFIX_SOCIAL + "/has_new_notice.action"; 		//通知是否有新的电视圈
	/**
	 * Same string as ACTION_REPORT_REFRESH_CIRCLE_LIST, both resolving to
	 * "tv_contact/report_refresh_list.action".
	 */
	public static final String ACTION_SOCIAL_REPORT_REFRESH_LIST = URL_PREFIX_SOCIAL + "/report_refresh_list.action"; 	//上报用户列表
	public static final String ACTION_UPLOAD_PHONEBOOK = URL_PREFIX_SOCIAL + "/upload_phonebook.action"; 					//上传电话本号码
	public static final String ACTION_BUDDY_ONLINE_LIST = URL_PREFIX_SOCIAL + "/get_buddy_list.action"; 					//获取好友列表
	public static final String ACTION_WATCHING_PROG_LIST = URL_PREFIX_SOCIAL + "/get_watching_prog_list.action"; 			//获取好友观看节目列表
	public static final String ACTION_ATTENTION_BUDDY_LIST = URL_PREFIX_SOCIAL + "/get_prog_attention_info.action"; 		//获取关注节目的好友信息
	public static final String ACTION_ATTENTION_PROG_LIST = URL_PREFIX_SOCIAL + "/get_friend_attention_progs.action"; 	//获取好友关注的节目列表
	public static final String ACTION_GET_POLL_NORICE = URL_PREFIX_SOCIAL + "/get_poll_notice.action"; 					//获取后台发起的调查
	public static final String ACTION_GET_QUIZ_RESULT = URL_PREFIX_SOCIAL + "/get_quiz_result.action"; 					//获取后台发起的调查的结果
	public static final String ACTION_INVOKE_POLL = URL_PREFIX_SOCIAL + "/invoke_poll.action"; 							//发起调查
	/**
	 * ReturnModel gives this path, and also ACTION_PLAYING_POST, a single XPollList model.
	 */
	public static final String ACTION_GET_MY_POLL = URL_PREFIX_SOCIAL + "/get_my_poll.action"; 
	
	/**
	 * ReturnModel has no branch for this path, so it yields null, while each of the five paths
	 * after it has its own single-model branch, from XCircleGroupList for the group list through
	 * XCommentList for comments.
	 */
	public static final String ACTION_GET_CIRCLE_INFO = URL_PREFIX_SOCIAL + "/get_circle_info.action"; 					//获取圈子信息
	public static final String ACTION_GET_CIRCLE_GROUP = URL_PREFIX_SOCIAL + "/get_circle_group_list.action"; 				//获取排行榜信息
	public static final String ACTION_GET_CIRCLE_PARTICIPANT_LIST = URL_PREFIX_SOCIAL + "/get_circle_participant_list.action";		//获取圈成员列表
	public static final String ACTION_GET_REQUEST_SIGNIN_LIST = URL_PREFIX_SOCIAL + "/get_request_signin_list.action"; 	//获取圈待加入成员列表
	public static final String ACTION_GET_CIRCLE_ITEM_LIST = URL_PREFIX_SOCIAL + "/get_circle_item_list.action"; 			//获取圈子内容列表
	public static final String ACTION_GET_CIRCLE_COMMENT_LIST = URL_PREFIX_SOCIAL + "/get_circle_comment_list.action"; 	//获取圈子评论列表
	
	/**
	 * These four list paths and ACTION_SEARCH_CIRCLE share one ReturnModel branch, so all five
	 * replies are read into an XCircleList.
	 */
	public static final String ACTION_GET_RECOMM_FANS_CIRCLE_LIST = URL_PREFIX_SOCIAL + "/get_recomm_fans_circle_list.action"; 		//获取推荐粉丝圈列表
	public static final String ACTION_GET_RECOMM_PROG_CIRCLE_LIST = URL_PREFIX_SOCIAL + "/get_recomm_prog_circle_list.action"; 		//获取推荐节目圈列表
	public static final String ACTION_GET_MY_JOINED_PROG_CIRCLE_LIST = URL_PREFIX_SOCIAL + "/get_my_joined_prog_circle_list.action"; 		//获取加入的节目圈列表
	public static final String ACTION_GET_MY_JOINED_FANS_CIRCLE_LIST = URL_PREFIX_SOCIAL + "/get_my_joined_fans_circle_list.action"; 		//获取加入的粉丝圈列表
	
	/**
	 * None of the paths from here down to ACTION_DELETE_CIRCLE_ITEM has a ReturnModel branch, so
	 * ReturnModel returns null for each of them.
	 */
	public static final String ACTION_CREATE_CIRCLE = URL_PREFIX_SOCIAL + "/create_circle.action";		//创建圈子
	public static final String ACTION_CHANGE_CIRCLE_INFO = URL_PREFIX_SOCIAL + "/change_circle_info.action";		//修改圈子信息
	public static final String ACTION_REQUEST_SIGNIN = URL_PREFIX_SOCIAL + "/request_signin_circle.action";		//申请加入圈子
	public static final String ACTION_INVITE_BUDDY_JOIN_CIRCLE = URL_PREFIX_SOCIAL + "/invite_buddy_join_circle.action";		//邀请朋友加入圈子
	public static final String ACTION_REQUEST_SIGNOUT_CIRCLE = URL_PREFIX_SOCIAL + "/request_signout_circle.action";		//退出圈子
	public static final String ACTION_DISMISS_CIRCLE = URL_PREFIX_SOCIAL + "/dismiss_circle.action"; 					//解散圈子
	public static final String ACTION_CLOSE_CIRCLE = URL_PREFIX_SOCIAL + "/close_circle.action"; 						//关闭圈子
	public static final String ACTION_REQUEST_REOPEN_CIRCLE = URL_PREFIX_SOCIAL + "/request_reopen_circle.action"; 						//申请重新开启圈子
	public static final String ACTION_REOPEN_CIRCLE = URL_PREFIX_SOCIAL + "/reopen_circle.action"; 						//重新开启圈子
	public static final String ACTION_AGREE_SIGNIN_CIRCLE = URL_PREFIX_SOCIAL + "/agree_signin_circle.action"; 							//同意(或拒绝)用户加入圈子
	public static final String ACTION_DISABLE_PARTICIPANT = URL_PREFIX_SOCIAL + "/disable_participant.action"; 		//禁言成员
	public static final String ACTION_ENABLE_PARTICIPANT = URL_PREFIX_SOCIAL + "/enable_participant.action"; 		//解禁成员
	public static final String ACTION_ADD_CIRCLE_MANAGER = URL_PREFIX_SOCIAL + "/add_circle_manager.action"; 		//添加圈子管理员
	public static final String ACTION_DELETE_CIRCLE_MANAGER = URL_PREFIX_SOCIAL + "/delete_circle_manager.action"; 	//删除圈子管理员
	public static final String ACTION_FORCE_KICKOUT_CIRCLE = URL_PREFIX_SOCIAL + "/force_kickout_circle.action"; 	//将用户踢出圈子
	public static final String ACTION_SHARE_ITEM_BETWEEN_CIRCLES = URL_PREFIX_SOCIAL + "/share_item_between_circles.action"; 		//在某一个电视圈进行内容分享
	public static final String ACTION_SHARE_CIRCLE_ITEM_TO_BUDDYS = URL_PREFIX_SOCIAL + "/share_circle_item_to_buddys.action"; 		//将圈子消息内容分享给好友
	public static final String ACTION_DELETE_CIRCLE_ITEM = URL_PREFIX_SOCIAL + "/delete_circle_item.action"; 	//删除圈子内容
	
	/**
	 * Of this group only ACTION_SEARCH_CIRCLE gets a model from ReturnModel; the others all fall
	 * through to null.
	 */
	public static final String ACTION_POST_CIRCLE_ITEM = URL_PREFIX_SOCIAL + "/post_circle_item.action"; 	//提交圈子内容
	public static final String ACTION_POST_COMMENT = URL_PREFIX_SOCIAL + "/post_comment.action";	//发表点评
	public static final String ACTION_POST_PRAISE = URL_PREFIX_SOCIAL + "/post_praise.action"; 	//赞
	public static final String ACTION_DELETE_PRAISE = URL_PREFIX_SOCIAL + "/delete_praise.action"; 	//删除赞
	public static final String ACTION_INFORM_CIRCLE_ITEM = URL_PREFIX_SOCIAL + "/inform_circle_item.action"; 	//举报圈子动态
	public static final String ACTION_DELETE_COMMENT = URL_PREFIX_SOCIAL + "/delete_comment.action"; 	//删除点评
	public static final String ACTION_CHECK_CIRCLE_NAME = URL_PREFIX_SOCIAL + "/check_circle_name.action"; 	//检查用户输入的圈名是否重复
	public static final String ACTION_CIRCLE_HAS_NEW_NOTICE = URL_PREFIX_SOCIAL + "/has_new_notice.action"; 	//通知是否有新的电视圈
	public static final String ACTION_SEARCH_CIRCLE = URL_PREFIX_SOCIAL + "/search_circles.action"; 	//搜索圈信息
	public static final String ACTION_REPORT_REFRESH_CIRCLE_LIST = URL_PREFIX_SOCIAL + "/report_refresh_list.action"; 	//圈子页面上报节目列表
	
	/**
	 * ACTION_GET_VIRTUAL_CHANNEL_LIST and ACTION_GET_VIRTUAL_CHANNEL_SCHEDULE_LIST are the only
	 * paths in this group with ReturnModel branches, giving XVirtualChannelList and
	 * XVirtualChannelScheduleList.
	 */
	public static final String ACTION_POST_VIRTUAL_CHANNEL_ITEM = URL_PREFIX_SOCIAL + "/post_virtual_channel_item.action"; 	//提交节目动态日志
	public static final String ACTION_GET_STATUS_MSG_LIST = URL_PREFIX_SOCIAL + "/get_status_msg_list.action"; 	//获取状态消息列表
	public static final String ACTION_GET_VIRTUAL_CHANNEL_LIST = URL_PREFIX_SOCIAL + "/get_virtual_channel_list.action"; 	//播放界面获取节目分享列表信息
	public static final String ACTION_GET_VIRTUAL_CHANNEL_SCHEDULE_LIST = URL_PREFIX_SOCIAL + "/get_virtual_channel_schedule_list.action"; 	//获取节目分享信息
	public static final String ACTION_SEND_COMMENT = URL_PREFIX_SOCIAL + "/send_comment.action"; 	//发送评论
	
	/**
	 * ReturnModel reads this path and ACTION_GET_MY_RECOMM into XRecommendInfoList, reads
	 * ACTION_GET_RECOMM_INFO into XItem as it does ACTION_GET_SHARE_INFO, and returns null for
	 * ACTION_PUSH_RECOMM.
	 */
	public static final String ACTION_GET_RECOMM_INFO_LIST = URL_PREFIX_SOCIAL + "/get_recomm_info_list.action"; 	//获取推荐的列表
	public static final String ACTION_PUSH_RECOMM = URL_PREFIX_SOCIAL + "/push_recomm.action"; 	//提交推荐信息
	public static final String ACTION_GET_MY_RECOMM = URL_PREFIX_SOCIAL + "/get_my_recomm_list.action"; 	//获取我的推荐列表
	public static final String ACTION_GET_RECOMM_INFO = URL_PREFIX_SOCIAL + "/get_recomm_info.action"; 	//获取推荐信息
	
	/**
	 * These two end without ".action", and the resource paths further down reuse the same action
	 * names under URL_PREFIX_RESOURCE, giving "tv_resources/uploadResource" beside
	 * "tv_contact/uploadResource".
	 */
	public static final String ACTION_GET_RESOURCE = URL_PREFIX_SOCIAL + "/resource"; 	//获取图片资源
	public static final String ACTION_UPLOAD_RESOURCE = URL_PREFIX_SOCIAL + "/uploadResource"; 	//上传图片资源
	
	/**
	 * ReturnModel treats this path like ACTION_LOGIN, returning an XUserInfo model followed by an
	 * XBuddyList model.
	 */
	public static final String ACTION_GET_BIND_USER_INFO = URL_PREFIX_SOCIAL + "/get_bind_user_info.action"; 	//获取用户信息
	
	//发现应用部分接口--end-----
	
	public static final String ACTION_LOGIN = URL_PREFIX_SOCIAL + "/login_post.action"; 						//登陆
	public static final String ACTION_LOGOUT = URL_PREFIX_SOCIAL + "/logout_post.action"; 						//登出
	/**
	 * Shares the XShareInfoList branch of ReturnModel with ACTION_GET_SHARE_INFO_LIST.
	 */
	public static final String ACTION_GET_MY_SHARE = URL_PREFIX_SOCIAL + "/get_my_share_list.action"; 						//获取我的分享列表
	
	/**
	 * Has no ReturnModel branch, while ACTION_GET_SHARE_INFO below shares the XItem branch with
	 * ACTION_GET_RECOMM_INFO.
	 */
	public static final String ACTION_SEND_SHARE_INFO = URL_PREFIX_SOCIAL + "/send_share_info.action"; 						//发送分享信息
	public static final String ACTION_GET_SHARE_INFO = URL_PREFIX_SOCIAL + "/get_share_info.action"; 						//获取分享信息
	public static final String ACTION_GET_SHARE_INFO_LIST = URL_PREFIX_SOCIAL + "/get_share_info_list.action"; 						//获取分享信息列表
	
	//new resource 接口--start
	public static final String ACTION_UPLOAD_RESOURCE_NEW = URL_PREFIX_RESOURCE + "/uploadResource"; 						//上传资源
	/**
	 * Neither resource path here has a ReturnModel branch, so ReturnModel returns null for both.
	 */
	public static final String ACTION_DOWNLOAD_RESOURCE_NEW = URL_PREFIX_RESOURCE + "/downloadResource"; 				//下载资源

	//new resource 接口--end
	

	/*启动加载参数判断逻辑
	 * 当需要在mobile环境时，根据server登录的IP进行判断
	 * 当为DTV环境时，加载相应的配置参数进行验证
	 * 配置格式：地址|验证文件名|是否内网
	 * */
	private static String URL_CONFIG = "172.28.11.190|scert_10_219|true";
	
	static int flag = 0;
	
	/**
	 * On the mobile path only Const.is_internal_server is written; on the box path the host, port
	 * and internal flag are always written from URL_CONFIG, and the verification file name only
	 * when that field is present.
	 */
	public static void init(){
		// The mobile branch reads Const.server_host as already set, so it has to hold a non-null
		// host before this call, or startsWith throws a NullPointerException.
		if(Const.isRunByMobile){

			//如果是用手机访问的方式，需要判断是内网OR外网 ，由于内网IP地址是：172.28***，因此可以按照这一标志加以区分
			if(Const.server_host.startsWith("172.28.11") || Const.server_host.startsWith("172.28.10"))
			{//当是机房内的账号时，走内网
				// A host is internal only when its text starts with one of the two tested address
				// prefixes; the test is a plain string prefix, so a host given as a name never
				// matches.
				Const.is_internal_server = true;
			}
			else
			{//否则走外网（相对手机环境而言）
				// Every other host, including a hostname or an address outside both prefixes, is
				// marked external.
				Const.is_internal_server = false;
			}
		}
		else{
			//盒子环境
			String [] strs = URL_CONFIG.split("[\\|]");
			// The regex "[\\|]" is a character class holding a literal pipe, since a bare "|"
			// would be regex alternation; String.split also drops trailing empty fields, so "h||"
			// yields one element and the later length checks fall through.
			String ip = strs[0];
			// Default port when the first field has no colon; e.g. "host|file|true" gives host
			// "host" and port 80.
			int port = 80;
			// A first field like "host:8080" splits into "host" and "8080", and
			// WeMath.IntegerValue turns the second part into the port; port text has to follow the
			// colon, since the second element is indexed directly.
			if(ip.contains(":")){
				String[] hostAndPort = ip.split("[:]");
				ip = hostAndPort[0];
				port = WeMath.IntegerValue(hostAndPort[1]);
			}
			// Overwrites any host already in Const, so on the box path the configured host
			// replaces whatever value was there before.
			Const.server_host = ip;
			Const.server_port = port;

			// With only one field the verification file name keeps whatever value Const already
			// held.
			if(strs.length>1){
				Const.verify_file_name = strs[1];
			}
			// The flag must be exactly lowercase "true"; "TRUE", "yes" or a missing third field
			// all reach the else branch and give false.
			if(strs.length>2 && strs[2].equals("true")){
				Const.is_internal_server = true;
			}
			else{
				Const.is_internal_server = false;
			}
		}
	}
	
	/**
	 * Maps a request path to the empty models that hold its parsed reply, one or two per path,
	 * using exact String.equals on the relative ACTION_ strings, so a path with a host, leading
	 * slash or query string matches nothing. Branches are tested top to bottom and the first match
	 * returns. url has to be non-null, since equals is called on it.
	 */
	public static XModel[] ReturnModel(String url)
	{
		// Example: "dtv_guide/channel_list_post.action" matches here and gets a two-element array,
		// XChannelGroupInfo first and XChannelCategoryList second, in the order written.
		if(url.equals(ACTION_CHANNEL_LIST_POST))
		{
			return new XModel[]{XModelHelper.cloneEmptyModel(XChannelGroupInfo.prototype),XModelHelper.cloneEmptyModel(XChannelCategoryList.prototype)};//初始化频道列表和频道分类列表
		}
		else if(url.equals(ACTION_CATEGORY_LIST))
		{
			return new XModel[]{XModelHelper.cloneEmptyModel(XCategoryList.prototype)};
		}
		else if(url.equals(ACTION_RECOMMEND_CATEGORY_LIST)||url.equals(ACTION_MAIN_PAGE_RECOMMEND))//精彩推荐详细列表、主界面精彩推荐
		{
			// Two paths share this branch, so the main page recommendations and the full recommend
			// tree are both read into an XRecommendCategoryList.
			return new XModel[]{XModelHelper.cloneEmptyModel(XRecommendCategoryList.prototype)};
		}
		else if(url.equals( ACTION_CHANNEL_PROGRAMMES)||url.equals( ACTION_PLAYING)||url.equals( ACTION_TRADITIONAL_GUIDE) )
		{
			//点播频道节目单列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XChannel.prototype)};
		}
		else if(url.equals( ACTION_CHANNEL_LIST)||url.equals( ACTION_TRADITIONAL_PROGRAMMES) )
		{
			//传统频道节目单列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XChannelList.prototype)};
		}
		else if(url.equals( ACTION_PROGRAMME_RECOMMEND)||url.equals( ACTION_PROGRAMME_RELATED)||
				url.equals(ACTION_BOOK_PROGRAMMES)||url.equals( ACTION_HISTORY_PROGRAMMES)
			)
		{
			//节目相关列表：精彩推荐、相关推荐、预约、历史
			return new XModel[]{XModelHelper.cloneEmptyModel(XProgrammeList.prototype)};
		}
		else if(url.equals( ACTION_PLLAYING_PROGRAMMES)||url.equals( ACTION_PROGRAMME_FORECAST) )
		{
			//精彩推荐详细列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XSubCategoryList.prototype)};
		}
		else if(url.equals( ACTION_PROGRAMME_PERSON_INFO) )
		{
			//附属信息-演员详细信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XProgPerson.prototype)};
		}
		else if(url.equals(ACTION_BOOK_QUERY) )
		{
			//收藏、预定信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XBookList.prototype)};
		}
		else if(url.equals(ACTION_DEVICE_INFO_POST) )
		{
			//上报设备配置信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XConfig.prototype)};
		}
		else if(url.equals(ACTION_LOGIN ) ||url.equals(ACTION_GET_BIND_USER_INFO) )
		{
			//登陆接口
			return new XModel[]{XModelHelper.cloneEmptyModel(XUserInfo.prototype), XModelHelper.cloneEmptyModel(XBuddyList.prototype)};
		}
		else if(url.equals(ACTION_GET_SHARE_INFO_LIST )||url.equals(ACTION_GET_MY_SHARE ) )
		{
			//reference用户被赞或评论返回列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XShareInfoList.prototype)};
		}
		else if(url.equals(ACTION_GET_RECOMM_INFO_LIST )||url.equals(ACTION_GET_MY_RECOMM )  )
		{
			//用户返回内容列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XRecommendInfoList.prototype)};
		}
		else if(url.equals(ACTION_GET_SHARE_INFO ) || url.equals(ACTION_GET_RECOMM_INFO) )
		{
			//内容返回列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XItem.prototype)};
		}
		else if(url.equals(ACTION_BUDDY_ONLINE_LIST) )
		{
			//在线好友列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XBuddyList.prototype)};
		}
		else if(url.equals(ACTION_WATCHING_PROG_LIST) )
		{
			//好友观看节目列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XWatchingList.prototype)};
		}
		else if(url.equals(ACTION_ATTENTION_BUDDY_LIST) )
		{
			//关注节目的好友列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XProgramme.prototype),XModelHelper.cloneEmptyModel(XAttentionBuddyList.prototype)};
		}
		else if(url.equals(ACTION_ATTENTION_PROG_LIST) )
		{
			//好友关注的节目列表
			return new XModel[]{XModelHelper.cloneEmptyModel(XBuddy.prototype),XModelHelper.cloneEmptyModel(XAttentionProgList.prototype)};
		}
		else if(url.equals(ACTION_PROGRAMME_DETAIL_INFO) )
		{
			//节目绑定信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XProgrammeDetail.prototype)};
		}
		else if(url.equals(ACTION_GET_POLL_NORICE) || url.equals(ACTION_GET_QUIZ_RESULT) )
		{
			//调查信息及结果
			return new XModel[]{XModelHelper.cloneEmptyModel(XPoll.prototype)};
		}
		else if(url.equals(ACTION_PLAYING_POST) || url.equals(ACTION_GET_MY_POLL) )
		{
			//获得我发出的投票
			return new XModel[]{XModelHelper.cloneEmptyModel(XPollList.prototype)};
		}
		else if(url.equals(ACTION_GET_VIRTUAL_CHANNEL_LIST)  )
		{
			//播放界面获取节目分享列表信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XVirtualChannelList.prototype)};
		}
		else if(url.equals(ACTION_GET_VIRTUAL_CHANNEL_SCHEDULE_LIST)  )
		{
			//播放界面获取节目分享信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XVirtualChannelScheduleList.prototype)};
		}
		else if(url.equals(ACTION_GET_RECOMM_FANS_CIRCLE_LIST)  || url.equals(ACTION_GET_RECOMM_PROG_CIRCLE_LIST) ||
				url.equals(ACTION_GET_MY_JOINED_PROG_CIRCLE_LIST) || url.equals(ACTION_GET_MY_JOINED_FANS_CIRCLE_LIST) ||
				url.equals(ACTION_SEARCH_CIRCLE))
		{
			//获取圈信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XCircleList.prototype)};
		}
		else if(url.equals(ACTION_GET_CIRCLE_GROUP)  )
		{
			//获取圈排行榜信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XCircleGroupList.prototype)};
		}
		else if(url.equals(ACTION_GET_CIRCLE_PARTICIPANT_LIST)  )
		{
			//获取圈成员信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XParticipantList.prototype)};
		}
		else if(url.equals(ACTION_GET_REQUEST_SIGNIN_LIST)  )
		{
			//获取圈待加入成员信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XRequestUserList.prototype)};
		}
		else if(url.equals(ACTION_GET_CIRCLE_ITEM_LIST)  )
		{
			//获取圈子动态信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XCircleItemList.prototype)};
		}
		else if(url.equals(ACTION_GET_CIRCLE_COMMENT_LIST)  )
		{
			//获取圈子评论信息
			return new XModel[]{XModelHelper.cloneEmptyModel(XCommentList.prototype)};
		}
		// Reached for every path without a branch, such as ACTION_BOOK_ADD or ACTION_RATING, so
		// callers get null rather than an empty array and have to check for it before indexing.
		return null;
	}
}
