/*
 * Builds the request paths for the TV guide and user-center server endpoints as plain strings,
 * with the query parameters appended by concatenation. Many builders read the stored "group_id"
 * through LocalFileMng; when it is non-empty and not "-1", they add a groupid parameter or use it
 * in place of another one. The reservation builders ask UserGuideConst instead. Some arguments
 * pass through TVGuideUtils.UrlToUTF8 first, while others are appended raw, so a null argument
 * becomes the text "null". The three search builders check their input and return an empty string
 * when it is bad.
 */
package com.talritor.tvguide.program;

import android.content.Context;
import android.text.TextUtils;

import com.talritor.common.account.ClientConfigMng;
import com.talritor.common.network.NetworkConst;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;

/**
 * <p/>
 * Class Description: 请求接口地址组装管理类
 */
public class ProgramRequestUrlMng {
	/**
	 * Shared logger, used only by the three search builders to record the built path or a
	 * parameter error.
	 */
	private static Logger2 log = LoggerFactory.getLogger();
	// 静态apk存放的服务器文件夹路径名
	private static final String COMMON_STATIC_APK_URLPATH_ONSERVER = "/jbroot/apks/";
	// 静态图片存放的服务器文件夹路径名
	private static final String COMMON_STATIC_IMAGE_URLPATH_ONSERVER = "/jbroot/images/";
	/**
	 * 获取节目分类列表请求地址
	 *
	 * @return
	 */
	public static String getGuideCatListUrl(Context context) {
		// The context argument is not read; the result is a fixed path starting with a slash and
		// carrying no host.
		String strUrl = "/tvguide/guidecat/list.action";//后台提供接口

		return strUrl;
	}

	/**
	 * 获取推荐搜索节目列表地址组装
	 *
	 * @return
	 */
	public static String getRecommendProgListUrl(Context context,
			String roomId) {
		// 请求接口
		String strUrl = "/tvguide/guide/recommendproglist.action";
	
		// A null roomId becomes an empty value, giving "...?roomid=" rather than "roomid=null".
		strUrl += "?roomid=" + (roomId == null ? "" : roomId);

		return strUrl;
	}
	/**
	 * 获取推荐节目分类的请求地址组装
	 *
	 * @return
	 */
	public static String getRecommendCatListUrl(Context context) {

		// 请求接口
		String strUrl = "/tvguide/guide/recommendcatlist.action";

		return strUrl;
	}

	/**
	 * 获取推荐节目列表地址组装
	 *
	 * @param context
	 * @param devId
	 * @param roomId
	 * @param recommendcatId
	 * @return
	 */
	public static String getRecommendProgListUrl(Context context,
			String devId, String roomId, String recommendcatId) {
		// 请求接口
		String strUrl = "/tvguide/guide/recommendproglist.action";
		
		// devId has no null check, so a null devId yields "devid=null". A null roomId or
		// recommendcatId instead yields an empty value, e.g. "?devid=d1&roomid=&recommendcatid=".
		strUrl += "?devid=" + devId + "&roomid="
				+ (roomId == null ? "" : roomId) + "&recommendcatid="
				+ (recommendcatId == null ? "" : recommendcatId);
		return strUrl;
	}

	/**
	 * 获取首页上推荐列表
	 *
	 * @param context
	 * @param devId
	 * @param roomId
	 * @return
	 */
	public static String getMainRecommendListUrl(Context context,
			String devId, String roomId) {
		// 请求接口
		String strUrl = "/tvguide/guide/mainrecommend.action";
		// Same null handling as the method above: devId is appended as is and a null roomId
		// becomes empty.
		strUrl += "?devid=" + devId + "&roomid="
				+ (roomId == null ? "" : roomId);
		return strUrl;
	}

	/**
	 * 获取频道列表地址组装
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getChannelListUrl(Context context,
			String operatorId,String familyId) {
		String channelListUrl  = "";
		// Read fresh on every call, so a group id stored later takes effect on the next request.
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		// The group id takes precedence, then a non-empty operatorId, then familyId on a different
		// path. Example: group_id "-1", operatorId "" and familyId "f1" give
		// "/tvguide-api/sw/getChannelListByFamilId.action?familyid=f1".
		if (groupId!=null&&!"".equals(groupId)&&!groupId.equals("-1")) {
			channelListUrl = "/tvguide/channel/channellist.action";
			channelListUrl += "?groupid=" + groupId;
		} else {
			if (operatorId != null && operatorId.length() >= 1) {
				channelListUrl = "/tvguide/channel/channellist.action";
				channelListUrl += "?operatorid=" + operatorId;
			} else {
				channelListUrl = "/tvguide-api/sw/getChannelListByFamilId.action";
				channelListUrl += "?familyid=" + familyId;
			}
		}

		return channelListUrl;
	}

	/**
	 * 获取请求频道图标地址的完整请求路径
	 *
	 * @param context
	 * @param iconId
	 * @param width
	 * @param heigth
	 * @return
	 */
	public static String getChannelIconUrl(Context context, String iconId,
			int width, int heigth) {
		// 请求接口
		String strUrl = "";
		// The same "group_id" check as the channel list: non-empty and not "-1".
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		strUrl = "/tvguide/icon/channelicon";
		// With a valid group id only the extra "&xl=xl" differs. For example, iconId "a", width 60
		// and height 40 give "?iconid=a&w=60&h=40&xl=xl".
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			strUrl += "?iconid=" + iconId + "&w=" + width + "&h=" + heigth + "&xl=" + "xl";
		} else {
			strUrl += "?iconid=" + iconId + "&w=" + width + "&h=" + heigth;
		}
		return strUrl;
	}

	/**
	 * 获取频道时间表地址组装
	 */
	public static String getChannelScheduleUrl(Context context,
			String channelId, String timeStart, String timeEnd) {
		String strUrl = "/tvguide/channel/channelschedule.action";

		// URLencoder
		channelId = TVGuideUtils.UrlToUTF8(channelId);
		// Each value is converted before being joined, so the query carries the converted form,
		// not the raw argument.
		timeStart = TVGuideUtils.UrlToUTF8(timeStart);
		timeEnd = TVGuideUtils.UrlToUTF8(timeEnd);

		
		strUrl += "?channelid=" + channelId + "&timestart=" + timeStart
				+ "&timeend=" + timeEnd;
		return strUrl;
	}

	/**
	 * 获取收藏频道请求地址
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String collectChannelUrl(Context context,
			String operatorId, String channelId) {
		// 地址
		String strUrl = "/tvguide/channel/favadd.action";
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		// The group id replaces operatorid rather than being added alongside it; channelid is
		// appended raw in both branches.
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			strUrl += "?groupid=" + groupId + "&channelid=" + channelId;
		} else {
			strUrl += "?operatorid=" + operatorId + "&channelid=" + channelId;
		}
		return strUrl;
	}

	/**
	 * 获取取消收藏频道请求地址
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String cancelCollectChannelUrl(Context context,
			String operatorId, String channelId) {
		// 地址
		String strUrl = "/tvguide/channel/favdel.action";
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		// Kept in step with the add builder: the same branch choice and the same parameters, on
		// the delete path.
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			strUrl += "?groupid=" + groupId + "&channelid=" + channelId;
		} else {
			strUrl += "?operatorid=" + operatorId + "&channelid=" + channelId;
		}
		return strUrl;
	}

	/**
	 * 获取用户收藏的频道列表请求地址
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getCollectChannelListUrl(Context context,
			String operatorId, String roomId) {
		String collectChannelListUrl  = "/tvguide/channel/favlist.action";
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		// Three-way choice: groupid when set; otherwise operatorid if non-empty, or else roomid.
		// This differs from the channel list, whose last fallback is familyid.
		if (!TextUtils.isEmpty(groupId) && !groupId.equals("-1")) {
			collectChannelListUrl +=  "?groupid=" + groupId;
		} else {
			if (TextUtils.isEmpty(operatorId)) {
				collectChannelListUrl += "?roomid=" + roomId;
			} else {
				collectChannelListUrl += "?operatorid=" + operatorId;
			}
		}

		// 地址
		return collectChannelListUrl;
	}

	/**
	 * 更新收藏频道列表地址
	 *
	 * @return
	 */
	public static String updateCollectChannelUrl() {
		// 地址
		String strUrl = "/tvguide/channel/favupdatelist.action";
		return strUrl;
	}

	/**
	 * 获取频道列表节目列表地址组装
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getProgramListUrl(Context context, String roomId,
			String catId, String timeStart, String timeEnd, int pos, int cnt) {
		// 地址组装
		String progListUrl = "/tvguide/guide/proglist.action";// 节目列表
		

		// URLencoder
		timeStart = TVGuideUtils.UrlToUTF8(timeStart);
		// Only the two time values are converted; roomId and catId are appended raw. pos and cnt
		// are not range-checked here, unlike in the search builder. Example: pos 0, cnt 20 end the
		// query with "&pos=0&cnt=20".
		timeEnd = TVGuideUtils.UrlToUTF8(timeEnd);

		// 请求接口
		progListUrl += "?roomid=" + roomId + "&catid=" + catId + "&timestart="
				+ timeStart + "&timeend=" + timeEnd + "&pos=" + pos + "&cnt="
				+ cnt;

		return progListUrl;
	}

	/**
	 * 获取当前节目互动列表地址的完整请求路径
	 *
	 * @param context
	 * @param roomId
	 * @param catId
	 * @return
	 */
	public static String getCurrentProgEventListUrl(Context context,
			String roomId, String catId) {

		
		// 请求接口
		String strUrl = "/tvguide/guide/cateventlist.action";
		// Both values are appended without conversion or null checks.
		strUrl += "?roomid=" + roomId + "&catid=" + catId;

		return strUrl;
	}

	/**
	 * 获得节目或系列图片地址
	 *
	 * @param context
	 * @param iconId
	 * @param width
	 * @param height
	 * @return
	 */
	public static String getProgOrProgUrl(Context context, String iconId,
			int width, int height) {
		// 地址组装
		String strUrl = "/tvguide/icon/progicon";
		// The fixed "&m=c" parameter is always added; the episode poster builder below differs
		// only in its path.
		strUrl += "?iconid=" + iconId + "&w=" + width + "&h=" + height + "&m="
				+ "c";
		return strUrl;
	}

	/**
	 * 获得祝节目或系列下的单个集数海报图片地址
	 *
	 * @param context
	 * @param iconId
	 * @param width
	 * @param height
	 * @return
	 */
	public static String getProgOrProgInstUrl(Context context, String iconId,
			int width, int height) {
		// 地址组装
		String strUrl = "/tvguide/icon/programinsticon";
		// Same query shape as the builder above, including "&m=c", on the programinsticon path.
		strUrl += "?iconid=" + iconId + "&w=" + width + "&h=" + height + "&m="
				+ "c";
		return strUrl;
	}


	/**
	 * 获取首页焦点图的图片地址
	 *
	 * @param context
	 * @return
	 */
	public static String getMainRecProgUrl(Context context, String iconId) {
		String strUrl = "/tvguide/icon/main_recommend_picture";
		
		// iconId is appended raw, with no size parameters.
		strUrl += "?iconid=" + iconId;
		return strUrl;
	}

	/**
	 * 获取用户详情(好友详情)地址的完整请求路径
	 *
	 * @return
	 */
	public static String getFriendInfoUrl(Context context, String buddyId) {
		buddyId = TVGuideUtils.UrlToUTF8(buddyId);
		// Unlike the other builders, the base path comes from NetworkConst rather than a literal;
		// buddyId is converted before being appended.
		String strUrl = NetworkConst.getUserInfo(context);
		strUrl += "?user_id=" + buddyId;
		return strUrl;
	}

	/**
	 * 获取添加好友地址的完整请求路径
	 *
	 * @param context
	 * @return
	 */
	public static String getAddFriendUrl(Context context, String buddyId) {
		// 组装地址
		String strUrl = "/ucenter/basic/buddy_add.action";
		// buddyId is converted before concatenation.
		buddyId = TVGuideUtils.UrlToUTF8(buddyId);

		// 请求接口

		strUrl += "?buddy_id=" + buddyId;

		return strUrl;
	}

	/**
	 * 获取节目详情（系列节目下）请求地址
	 *
	 * @param context
	 * @return
	 */
	public static String getProgDetailUrl(Context context, String progId) {
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		String progDetailUrl = "/tvguide/guide/proginfo.action";
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			// Here both progId and groupId are converted; the favourite-programme builders below
			// append groupId raw.
			progDetailUrl += "?progid=" + TVGuideUtils.UrlToUTF8(progId) +"&groupid="+TVGuideUtils.UrlToUTF8(groupId);
		} else {
			progDetailUrl += "?progid=" + TVGuideUtils.UrlToUTF8(progId);
		}

		// 地址
		return progDetailUrl;
	}

	/**
	 * 获取剧集列表请求地址
	 *
	 * @param context
	 * @return
	 */
	public static String getProgEpisodeListUrl(Context context, String progId) {
		// 组装地址
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context,
				"group_id");
		String episodeListUrl = "/tvguide/guide/progSubidList.action";
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			// The same group id rule as programme detail, with both values converted.
			episodeListUrl += "?progid=" + TVGuideUtils.UrlToUTF8(progId)+"&groupid="+TVGuideUtils.UrlToUTF8(groupId);
		} else {
			episodeListUrl += "?progid=" + TVGuideUtils.UrlToUTF8(progId);
		}

		return episodeListUrl;
	}

	/**
	 * 获取剧集详情请求地址
	 *
	 * @param context
	 * @return
	 */
	public static String getProgEpisodeDescUrl(Context context, String instId) {
		// 组装地址
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context,
				"group_id");
		String episodeDescUrl = "/tvguide/guide/proginsttextinfo.action";
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			// The same pattern for an episode id: instid is always present and groupid only when a
			// valid group id is stored.
			episodeDescUrl += "?instid=" + TVGuideUtils.UrlToUTF8(instId)+"&groupid="+TVGuideUtils.UrlToUTF8(groupId);
		} else {
			episodeDescUrl += "?instid=" + TVGuideUtils.UrlToUTF8(instId);
		}

		return episodeDescUrl;
	}

	/**
	 * 获取节目互动列表地址
	 *
	 * @return
	 */
	public static String getProgEventListUrl(Context context, String progId,
			String roomId, String timeStart, String timeEnd) {
		// Only the time values are converted; progId and roomId are appended raw.
		String strUrl = "/tvguide/guide/progeventlist.action";// 节目互动列表
		// 请求路径（接口）
		strUrl += "?progid=" + progId + "&roomid=" + roomId + "&timestart="
				+ TVGuideUtils.UrlToUTF8(timeStart) + "&timeend="
				+ TVGuideUtils.UrlToUTF8(timeEnd);

		return strUrl;
	}

	/**
	 * 获取节目（剧集）详情请求地址
	 *
	 * @param context
	 * @return
	 */
	public static String getProgInstDetailUrl(Context context, String instId,
			int isaddpv) {
		// 地址
		String progDetailUrl = "/tvguide/guide/proginstinfo.action";

		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");

		// isaddpv is appended as a decimal integer, and groupid is appended raw after it when
		// present.
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			progDetailUrl += "?instid=" + TVGuideUtils.UrlToUTF8(instId)
					+ "&isaddpv=" + isaddpv+"&groupid="+groupId;
		} else {
			progDetailUrl += "?instid=" + TVGuideUtils.UrlToUTF8(instId)
					+ "&isaddpv=" + isaddpv;
		}

		return progDetailUrl;
	}

	/**
	 * 获取节目（剧集）互动列表地址
	 *
	 * @param context
	 * @return
	 */
	public static String getProgInstEventListUrl(Context context,
			String instId, String roomId, String timeStart, String timeEnd) {

		String progInstEventListUrl = "/tvguide/guide/insteventlist.action";
		// Same conversion rule as the programme event list: only the two time values are
		// converted.
		progInstEventListUrl += "?instid=" + instId + "&roomid=" + roomId
				+ "&timestart=" + TVGuideUtils.UrlToUTF8(timeStart)
				+ "&timeend=" + TVGuideUtils.UrlToUTF8(timeEnd);

		return progInstEventListUrl;
	}

	/**
	 * 获取收藏节目请求地址
	 *
	 * @param context
	 * @return
	 */
	public static String collectProgUrl(Context context, String progId) {
		// 地址
		String strUrl = "/tvguide/guide/favadd.action";
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		// groupid is appended after progid only for a valid group id; neither value is converted.
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			strUrl += "?progid=" + progId+"&groupid="+groupId;
		} else {
			strUrl += "?progid=" + progId;
		}
		return strUrl;
	}

	/**
	 * 获取取消收藏节目请求地址
	 *
	 * @param context
	 * @return
	 */
	public static String cancelCollectProgUrl(Context context, String progId) {
		// 地址
		String strUrl = "/tvguide/guide/favdel.action";
		String groupId = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		// Mirrors the add builder on the delete path.
		if (!TextUtils.isEmpty(groupId)&&!groupId.equals("-1")) {
			strUrl += "?progid=" + progId+"&groupid="+groupId;
		} else {
			strUrl += "?progid=" + progId;
		}

		return strUrl;
	}

	/**
	 * 获取用户收藏节目列表请求地址
	 *
	 * @param context
	 * @return
	 */
	public static String getCollectProgListUrl(Context context, String roomId) {
		// 地址
		String strUrl = "/tvguide/guide/favlist.action";

		// No group id is added here, unlike the add and delete builders; roomId is appended raw.
		strUrl += "?roomid=" + roomId;
		return strUrl;
	}

	/**
	 * 获取节目预约请求地址
	 *
	 * @return
	 */
	public static String addReservationUrl() {
		// Takes no arguments and returns the bare path with no query.
		return "/tvguide/guide/alarmadd.action";
	}

	/**
	 * 获取做个删除预约请求地址
	 *
	 * @param context
	 * @return
	 */
	public static String deleteReservationUrl(Context context, String alarmId) {
		String deleteUrl = "/tvguide/guide/alarmdel.action";
		// The reservation builders decide by UserGuideConst.groupIdExist() and use
		// UserGuideConst.GROUP_ID, rather than reading "group_id" from preferences.
		if (UserGuideConst.groupIdExist()) {
			deleteUrl += "?alarmid=" + alarmId+"&groupid="+UserGuideConst.GROUP_ID;
		} else {
			deleteUrl += "?alarmid=" + alarmId;
		}
		return deleteUrl;
	}

	/**
	 * 获取预约列表地址
	 *
	 * @return
	 */
	public static String getReservationListUrl() {
		String listUrl = "";
		if (UserGuideConst.groupIdExist()) {
			// The query is built into the literal only when a group exists; otherwise the path has
			// no query at all.
			listUrl = "/tvguide/guide/alarmlist.action?groupid=" + UserGuideConst.GROUP_ID;
		} else {
			listUrl = "/tvguide/guide/alarmlist.action";
		}
		return listUrl;
	}

	/**
	 * 获取从服务上取得当前时间地址
	 */
	public static String getCurrTimeFromServerUrl(Context context) {
		// A fixed path with no parameters; the context is not read.
		String currTimeUrl = "/tvguide/guide/servertime.action";

		return currTimeUrl;
	}

	/**
	 * 上传用户观看节目统计信息地址
	 */
	public static String uploadStatisticsInfoUrl(Context context, String play) {
		// The play value is converted before being appended as the single parameter.
		String statisticsUrl = "/tvguide/support/uploadstats.action";

		// URLEncoder
		play = TVGuideUtils.UrlToUTF8(play);

		// 请求路径
		statisticsUrl += "?play=" + play;

		return statisticsUrl;
	}

	/**
	 * 频道精彩节目中得分类列表地址组装
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getChannelClassifyListDataUrl(Context context) {
		// A fixed path; the context is not read.
		String channelClassifyListUrl = "/tvguide/channel/channelclasslist.action";
		return channelClassifyListUrl;
	}

	/**
	 * 根据关键词查询的请求地址
	 *
	 * @param context
	 * @param roomid
	 *            房间id
	 * @param kw
	 *            关键字
	 * @param pos
	 *            起始序号
	 * @param cnt
	 *            节目最大个数
	 *
	 * @return
	 */
	public static String getSearchUrl(Context context, String kw,
			String roomid, int pos, int cnt) {
		// 地址组装
		String defUrl = "";
		StringBuilder urlPath = new StringBuilder(1024);
		// Calling "".equalsIgnoreCase(kw) first avoids a null dereference, since it returns false
		// for null and the later null test rejects it. kw and roomid must be non-empty and pos and
		// cnt must not be negative. Example: pos -1 gives an empty result.
		if (!"".equalsIgnoreCase(kw) && kw != null
				&& !"".equalsIgnoreCase(roomid) && roomid != null && pos >= 0
				&& cnt >= 0) {
			// 请求接口
			defUrl = "/tvguide/search/search.action";// 搜索
			// Only the keyword is converted; roomid is appended raw.
			urlPath.append(defUrl).append("?kw=").append(TVGuideUtils.UrlToUTF8(kw))
					.append("&roomid=").append(roomid).append("&pos=")
					.append(pos).append("&cnt=").append(cnt);

			log.logInfo("getSearchUrl:" + urlPath.toString());
		} else {
			log.logError("Parameter error");
			// Appending "" leaves the builder empty, so callers get an empty string rather than
			// null on bad input.
			urlPath.append("");
		}
		return urlPath.toString();
	}

	/**
	 * 根据输入出现的关键字，然后地址提示
	 *
	 * @param context
	 * @param roomid
	 *            房间id
	 * @param currentKw
	 *            当前关键字
	 * @return
	 */
	public static String getKeywordPromptUrl(Context context, String currentKw,
			String roomid) {
		String defUrl = "";
		StringBuilder urlPath = new StringBuilder(1024);
		// The inverse of the search check: an empty or null keyword or room id gives an empty
		// result, with no position or count to check.
		if ("".equalsIgnoreCase(currentKw) || currentKw == null
				|| "".equalsIgnoreCase(roomid) || roomid == null) {
			log.logError("Parameter error");

			urlPath.append("");
		} else {
			// 请求接口
			defUrl = "/tvguide/search/keywordprompt.action";
			// Only the keyword is converted before appending, as in search.
			urlPath.append(defUrl).append("?kw=").append(TVGuideUtils.UrlToUTF8(currentKw))
					.append("&roomid=").append(roomid);
			log.logInfo("getKeywordPromptUrl:" + urlPath.toString());
		}
		return urlPath.toString();
	}

	/**
	 * 通过房间id请求服务器获取当日热词
	 *
	 * @param context
	 * @param roomid
	 *            房间id
	 * @return
	 */
	public static String getHotKeywordUrl(Context context, String roomid) {
		String defUrl = "";
		StringBuilder urlPath = new StringBuilder();
		// Only the room id is required; an empty or null room id gives an empty string.
		if ("".equalsIgnoreCase(roomid) || roomid == null) {
			log.logError("Roomid error");

			urlPath.append("");
		} else {
			// 请求接口
			defUrl = "/tvguide/search/hotkeyword.action";
			// roomid is appended raw.
			urlPath.append(defUrl).append("?roomid=").append(roomid);
			log.logInfo("getHotKeywordUrl:" + urlPath.toString());
		}
		return urlPath.toString();
	}

	/**
	 * 获取点播视频播放配置请求接口地址
	 *
	 * @param context
	 * @return
	 */
	public static String getVideoPlayingCfgRequestUrl(Context context) {
		// 组装地址
		return "/tvguide/guidecat/guidevideocfg.action";
	}

	/**
	 * 获取点播播放地址的源的图标地址
	 *
	 * @param srcLogo
	 * @return
	 */
	public static String getDownloadVideoSourceLogoUrl(String srcLogo) {
		// 组装地址
		return COMMON_STATIC_IMAGE_URLPATH_ONSERVER + srcLogo;
	}

	/**
	 * 获取下载FlashAPK的Url地址
	 *
	 * @param context
	 * @return
	 */
	public static String getDownloadFlashApkUrl(Context context) {
		// 地址组装
		String strUrl = "http://"
				+ ClientConfigMng.o(context).m_strServerHost
				+ COMMON_STATIC_APK_URLPATH_ONSERVER
				+ "flash_player_v11.1.apk";
		return strUrl;
	}

	/**
	 * 获取启动画面的图片地址
	 *
	 * @param context
	 * @param iconId
	 * @param width
	 * @param height
	 * @param version
	 * @return
	 */
	public static String getWelcomePicUrl(Context context, String iconId,
			int width, int height, String version) {
		// url地址
		String strUrl = "/tvguide/icon/startpicicon";
		// version is appended raw after the size values; a null version becomes "version=null".
		strUrl += "?iconid=" + iconId + "&w=" + width + "&h=" + height
				+ "&version=" + version;
		return strUrl;
	}

	/**
	 * 通讯录上传
	 * @param context
	 * @return String
	 */
	public static String getUploadContactsUrl(Context context) {
		// 组装好url地址
		String strUrl = "/tv_contact/upload_phonebook.action";

		// A fixed path with no query; the context is not read.
		return strUrl;
	}

	/**
	 * 上传用户头像
	 *
	 * @param context 上下文
	 * @return
	 */
	public static String getUploadPortraitUrl(Context context, String picType) {
		// 请求接口
		String strUrl = "/ucenter/basic/upload_portrait.action?pic_type="
				+ picType;
		
		// picType is appended without conversion, so the query holds the argument's text as given.
		return strUrl;
	}

	/**
	 * 下载用户头像
	 *
	 * @param context 上下文
	 * @return
	 */
	public static String getDownloadPortraitUrl(Context context,
			String portrait_id) {
		// 请求接口
		String strUrl = "/ucenter/basic/download_portrait.action?portrait_id="
				+ portrait_id;
		// portrait_id is appended without conversion, as in the upload builder.
		return strUrl;
	}

}
