/*
 * Static helpers for the guide's settings screens: builders for relative server request paths,
 * parsers for version-check and status XML replies, APK update checks and install launch,
 * preference timestamps, and a set of Android dialogs and toasts. The channel-list builders share
 * the mutable static GROUP_ID, which groupIdExist compares against the "-1" sentinel to decide
 * whether a group id or an operator id goes in the query. The update path runs in order:
 * xmlParseCheckVersion turns the reply into a GuideSetVersionItem, showCheckVersionOK stores its
 * version and message in shared preferences and hands the download URL to a callback,
 * isDownLoadNewApkOk later checks the stored version and status against the file on disk, and
 * installNewVersionApk or its dialog launches the package installer. Some dialog builders show the
 * dialog themselves, while others return it unshown for the caller to show.
 */
package com.talritor.tvguide.setting.definitionitem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.ServiceHelper;
import com.talritor.common.account.FunctionEntryMng;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.network.NetworkRequestMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.StrUtils;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.common.MobeeConst;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.database.TVGuideDBHelper;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.definitionItem.ProgramAlarmDataItem;
import com.talritor.tvguide.setting.activity.GuideHelpDocumentActivity;
import com.talritor.tvguide.setting.activity.GuideSetFeedbackProActivity;
import com.talritor.tvguide.setting.activity.GuideSetUploadGradedActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserGuideConst {
	/**
	 * Shared logger that the parsing, file and URL helpers use to report errors and info instead
	 * of throwing.
	 */
	private static Logger2 log = LoggerFactory.getLogger();
	public static final String SET = "set";
	public static final String SERVICE_PROVIDE = "service_provide";
	public static final String SERVICE_PROVIDE_ID = "service_provide_id";
	public static final String FROM_SET = "from_set";
	public static final String SET_ROOM_MNG_ID = "set_room_mng_id";
	public static final int SET_SERVICE_PROVIDE_CODE = 105;
	public static final String ROOM_SET = "room_set";
	public static final String ROOM_MNG = "room_mng";
	public static final String ROOM_UPLOAD_SYNC = "room_upload_sync";

	public static final String GUIDE_SET_ROOM_ID = "guide_set_room_id";
	public static final String GUIDE_SET_ROOM_NAME = "guide_set_room_name";

	public static final int ORIGINAL_CHANNEL = 111;
	public static final int SET_CHANNEL_TOALE_NUM_CODE = 106;

	public static final String ADD_STB_OK = "add_stb_ok";
	public static final String SET_ROOM_CHANGE = "set_room_change";
	public static final String SET_DELETE_STB = "set_delete_stb";

	public static final String SHARE_FILE_NAME_CHANNEL = "channel_list_time";
	public static final String SHARE_FILE_NAME_OPERATOR = "operator_time";
	public static final String SHARE_FILE_NAME_CAT = "cat_list_time";
	public static final String SHARE_ORIGINAL_FILE_NAME_GROUP = "group_channel_original_list_time";
	public static final String SHARE_ORIGINAL_FILE_NAME = "channel_original_list_time";
	public static final String SHARE_NOT_SELECTED_FILE_NAME = "channel_not_selected_list_time";
	public static final String SHARE_CAT_SELECTED = "share_cat_selected";
	public static final String SHARE_CAT_NOT_SELECTED = "share_cat_not_selected";
	public static final String SHARE_ORIGINAL_OPERATOR = "original_operator_time";
	public static final String SHARE_ORIGINAL_CAT = "cat_original_time";
	public static final String SHARE_NOT_SELECTED_CAT = "cat_not_selected_time";
	/**
	 * Key under which myPreferences stores the local time string of the last write; OTHER_PARAM
	 * below holds its optional nonzero mode value.
	 */
	public static final String WRITE_FILE_TIME = "write file time";

	public static final String OTHER_PARAM = "other param";

	public static final String INFRATED_CODES_TEST_ITEM = "infrated_codes_test";
	public static final String INFRATED_CODES_LIST = "code_list";
	public static final String TRUE_CODE = "true_code";

	public static final String USER_ICON_PATH = "user_icon_path";
	public static final String USER_ICON_BITMAP = "user_icon_bitmap";
	/**
	 * Keys for the update flow: showCheckVersionOK and isDownLoadNewApkOk save
	 * DOWNLOAD_APK_VERSION and NEW_APK_DESCRIPTION, and showSkipToInstallApkDialog reads the
	 * description back. isDownLoadNewApkOk compares DOWNLOAD_APK_STATUS case-insensitively with
	 * DOWNLOAD_APK_SUCCESS and writes DOWNLOAD_APK_FAILED when the cached file is rejected.
	 */
	public static final String NEW_APK_DESCRIPTION = "new_apk_description";
	public static final String DOWNLOAD_APK_URL = "download_apk_url";
	public static final String DOWNLOAD_APK_VERSION = "download_apk_version";
	public static final String DOWNLOAD_APK_STATUS = "download_apk_status";
	public static final String DOWNLOAD_APK_SUCCESS = "download_apk_success";
	public static final String DOWNLOAD_APK_FAILED = "download_apk_failed";

	public static final String PROGRAM_ALARM_CHANNEL = "Program_alarm_channel";
	public static final String PROGRAM_ALARM_START_TIME = "program_alarm_start_time";
	public static final String PROGRAM_ALARM_END_TIME = "program_alarm_end_time";

	public static final String LAST_POSITION = "last_position";

	public static final String STATUS_HEIGHT = "status_height";
	public static final String PROGRAM_DETAIL_IS_CHANGE = "Program_detail_is_channge";
	public static final String SERVICE_PROVIDER_HAS_CHANGE = "service_provide_has_change";

	public static final String IS_CHANGE_OPERATOR = "is_change_operator";
	public static final String IS_OPEN_PROGRAM_DETAIL = "is_open_program_detail";

	public static final String LIVE_PLAY_URL_LIST = "live_play_url_list";
	public static final String LIVE_PLAY_CHANNEL_NAME = "live_play_channel_name";
	public static final String CHANNEL_ID_ISCHANGE = "channel_id_isChange";
	/**
	 * Mutable, process-wide group id; groupIdExist, both getRequstChannelURL overloads and the
	 * guard in getChannelUrl treat null, empty or "-1" as no group.
	 */
	public static String GROUP_ID = "-1";// tv2电子节目单 分组id
	/** 省ID */
	public static final String GUIDE_PROVINCE_ID = "guide_province_id";
	/** 省名称 */
	public static final String GUIDE_PROVINCE_NAME = "guide_province_name";
	/** 频道设置不区分运营商 */
	public static final String GUIDE_ONLY_PROVINCE = "guide_only_province";
	/** 预约提醒时选择的频道tag */
	public static final String SRC_MY_RESERVATION = "from_my_reservation";
	public static final String CHANNEL_TOTAL_NUM = "channel_total_num";
	/**
	 * Sentinel compared with GROUP_ID; a match means no group is selected.
	 */
	public static final String DEFAULT_GROUP_ID = "-1";
	public static final String STATISTICS_USE_TIME = "statistics_use_time";
	public static final String DETAIL_SWITCH_CALLBACK = "detail_switch_callback";
	public static final String IS_FROM_ALARM = "is_from_alarm";
	public static final String IS_OPEN_GUIDE_PROGRAM = "is_open_guide_program";
	public static final String CHECK_APP_VERSION_TIME = "check_app_version_time";

	public static boolean CHANNEL_SWITCHED = false;
	public static final String IS_SKYDEVICE = "is_skydevice";
	public static final String SKYDEVICE_NAME = "skydevice_name";
	public static final String SKYDEVICE_FAMILYID = "skydevice_familyid";
	public static final String DELECT_CUR_ROOM_ID = "delect current_room_id";

	// 强制弹出一次评分框记录
	public static final String IS_SHOW_GRADE_DIALOG = "is_show_grade_dialog";
	public static final String ALARM_ID = "alarm_id";
	// -1 过去
	public static final int IS_PAST = -1;
	// 0 现在
	public static final int IS_NOW = 0;
	// 1 未来
	public static final int IS_FUTURE = 1;

	public static final int DURATIONTIME = 1000;
	public static final String MENU_ID = "menu_id";
	public static final String BROADCAST_INSTALL_VERSION = "com.talritor.tvguide.install.version";
	/** 分类排序结果 */
	public static final String IS_SORTED_GUIDECLASSIFY = "is_sorted_guideclassify";

	/** 获取省URL */
	public static String getProvinceURL(Context context) {
		String provineValue = "/tvguide/operator/provincelist.action";
		return provineValue;
	}

	/** 获取城市URL */
	public static String getCityURL(Context context, String provineId) {
		// Appends the province id without encoding, e.g. id 11 gives
		// "/tvguide/operator/citylist.action?provinceid=11"; a null id becomes the text "null"
		// through string concatenation.
		String cityValue = "/tvguide/operator/citylist.action";
		cityValue += "?provinceid=" + provineId;
		return cityValue;
	}

	/** 获取自动地理位置URL */
	public static String getLocationAutoURL(Context context, String longitude, String latitude) {
		String patternUrl = "";
		// Both coordinates must be non-null to build the query form. If either is missing, the
		// path comes from FunctionEntryMng under the key "operator.location", with the bare
		// location path passed as the fallback.
		if (longitude != null && latitude != null) {
			patternUrl = "/tvguide/operator/location.action";
			patternUrl += "?longitude=" + longitude;
			patternUrl += "&latitude=" + latitude;

		} else {
			patternUrl = "/tvguide/operator/location.action";
			patternUrl = FunctionEntryMng.getFunctionEntry(context, "operator.location", patternUrl);
		}
		return patternUrl;
	}

	/** 获取服务提供商URL **/
	public static String getServiceProviderUrl(Context context, String provineId, boolean isProvince) {
		String serviceUrl = "/tvguide/operator/operatorlist.action";
		// A null or empty id leaves the path without a query; otherwise the same id is sent as
		// provinceid or cityid, depending on isProvince.
		if (!isStringNull(provineId)) {
			if (isProvince) {
				serviceUrl += "?provinceid=" + provineId;
			} else {
				serviceUrl += "?cityid=" + provineId;
			}
		}
		return serviceUrl;
	}

	public static String getChannelUrl(Context context, String operatorid) {
		// Gives up with an empty string only when no group id is set and operatorid is null; an
		// empty operator id still passes this guard.
		if (!groupIdExist() && operatorid == null) {
			log.logError("Network parameter errors");
			return "";
		}
		String channelStr = "/tvguide/channel/channellist.action";
		// The query choice reads the group id stored under "group_id" in the MSI preferences, not
		// the static GROUP_ID, so the two can disagree. A stored "12" gives
		// "...channellist.action?groupid=12", while a missing, empty or "-1" value gives
		// "?operatorid=" followed by operatorid.
		String groupid = LocalFileMng.getMsiInfoToSharedPreference(context, "group_id");
		if (groupid == null || "".equals(groupid) || groupid.equals("-1")) {
			channelStr += "?operatorid=" + operatorid;
		} else {
			channelStr += "?groupid=" + groupid;
		}
		return channelStr;
	}
	
	/** 根据familyid获取频道URL **/
	public static String getSkyChannelUrl(Context context, String familyid){
		// A null or empty family id yields "" so callers can test for an unusable URL.
		if (familyid == null || familyid.length()<=0) {
			log.logError("familyid is zero ");
			return "";
		}
		String channelStr = "/tvguide-api/sw/getChannelListByFamilId.action";
		channelStr += "?familyid=" + familyid;
		return channelStr;
	}

	/** 获取反馈详细反馈页面URL **/
	public static String getGuideFeedbackProUrl(Context context, int problem) {
		// Builds a query of eight parameters in a fixed order, with from always "1". Only the
		// device model is UTF-8 URL-encoded; passport, device mark, screen values and version name
		// are appended as they are.
		String fromStr = "1";
		String boqsPassport = UserAccountMng.getPassport(context);
		String devid = Utils.getDeviceMark(context) + "";
		String res = Utils.getScreenParam(context);
		float scale = Utils.getScreenDensity(context);

		String clientPlatform = "";
		String clientVer = "";
		String phoneModel = Build.MODEL;
		String phoneRelease = Build.VERSION.RELEASE;
		// For example, release "4.4" gives "android4.4/tvguide/" followed by the encoded model
		// string.
		clientPlatform = "android" + phoneRelease + "/tvguide/" + TVGuideUtils.UrlToUTF8(phoneModel);
		clientVer = Utils.getAppVersionName(context);

		String feedbackProUrl = "/tvguide-support/feedback.action";
		feedbackProUrl += "?from=" + fromStr;
		feedbackProUrl += "&borqsPassport=" + boqsPassport;
		feedbackProUrl += "&devid=" + devid;
		feedbackProUrl += "&res=" + res;
		feedbackProUrl += "&scale=" + scale;
		feedbackProUrl += "&problem=" + problem;
		feedbackProUrl += "&clientPlatform=" + clientPlatform;
		feedbackProUrl += "&clientVer=" + clientVer;
		return feedbackProUrl;
	}

	/** 获取其他应用页面URL **/
	public static String getGuideMoreMobeeAppUrl(Context context) {

		// Uses the same first five parameters as the feedback URL, but without problem, platform
		// or version.
		String fromStr = "1";
		String boqsPassport = UserAccountMng.getPassport(context);
		String devid = Utils.getDeviceMark(context) + "";
		String res = Utils.getScreenParam(context);
		float scale = Utils.getScreenDensity(context);

		String feedbackProUrl = "/tvguide-support/moreapp.action";
		feedbackProUrl += "?from=" + fromStr;
		feedbackProUrl += "&borqsPassport=" + boqsPassport;
		feedbackProUrl += "&devid=" + devid;
		feedbackProUrl += "&res=" + res;
		feedbackProUrl += "&scale=" + scale;
		return feedbackProUrl;
	}

	/** 获取 帮助页面URL **/
	public static String getGuideHelpPageUrl(Context context, int problem) {
		// Points at the same feedback path as getGuideFeedbackProUrl, with its first six
		// parameters and no platform or version fields.
		String fromStr = "1";
		String boqsPassport = UserAccountMng.getPassport(context);
		String devid = Utils.getDeviceMark(context) + "";
		String res = Utils.getScreenParam(context);
		float scale = Utils.getScreenDensity(context);

		String feedbackProUrl = "/tvguide-support/feedback.action";
		feedbackProUrl += "?from=" + fromStr;
		feedbackProUrl += "&borqsPassport=" + boqsPassport;
		feedbackProUrl += "&devid=" + devid;
		feedbackProUrl += "&res=" + res;
		feedbackProUrl += "&scale=" + scale;
		feedbackProUrl += "&problem=" + problem;
		return feedbackProUrl;
	}

	/** 用户信息更新URL **/
	public static String getGuideUpdateMiscInfoURL(Context context, String gender, String birthday) {
		// Both values are UTF-8 URL-encoded through TVGuideUtils before being appended.
		String userUrl = "/ucenter/basic/updateuserinfo.action";
		userUrl += "?gender=" + TVGuideUtils.UrlToUTF8(gender);
		userUrl += "&birthday=" + TVGuideUtils.UrlToUTF8(birthday);
		return userUrl;
	}

	/** 用户信息更新URL **/
	public static String getGuideUpdateMiscInfoURL(Context context, String userIconUrl) {
		// Overload that sends only the encoded icon URL to the same update path.
		String userUrl = "/ucenter/basic/updateuserinfo.action";
		userUrl += "?iconurl=" + TVGuideUtils.UrlToUTF8(userIconUrl);
		return userUrl;
	}

	/**
	 * @功能：获取分类频道热播表URL
	 * @param context
	 * @return
	 */
	public static String getGuideCatURL(Context context) {
		String channelCatURL = "/tvguide/guidecat/list.action";
		return channelCatURL;
	}

	public static String postGuideCatURL(Context context) {
		String channelCatURL = "/tvguide/guidecat/update.action";
		return channelCatURL;
	}

	/** 不良评分URL **/
	public static String postBadGradedURL(Context context, String conten) {
		// The comment text is URL-encoded into the txt parameter.
		String userUrl = "/tvguide/support/syscommentpost.action";
		userUrl += "?txt=" + TVGuideUtils.UrlToUTF8(conten);
		return userUrl;
	}

	public static boolean isStringNull(String judgedString) {
		// True for null or a zero-length string; a string of spaces counts as non-empty.
		if (judgedString == null || 1 > judgedString.length()) {
			return true;
		}
		return false;
	}

	/** 心情URL **/
	public static String postMoodURL(Context context, String upLoadData, String pogramID, String musicId) {
		String userUrl = "/tvguide/guide/postemotion.action";
		// With no program id the mood is tied to musicId through instid; otherwise progid is sent
		// and musicId is ignored. All values are URL-encoded.
		if (pogramID == null || 1 > pogramID.length()) {
			userUrl += "?emotions=" + TVGuideUtils.UrlToUTF8(upLoadData);
			userUrl += "&instid=" + TVGuideUtils.UrlToUTF8(musicId);

		} else {
			userUrl += "?emotions=" + TVGuideUtils.UrlToUTF8(upLoadData);
			userUrl += "&progid=" + TVGuideUtils.UrlToUTF8(pogramID);

		}
		return userUrl;
	}

	/** 心情URL **/
	public static String getMoodURL(Context context, String pogramID, String musicId) {
		String userUrl = "/tvguide/guide/emotionlist.action";
		// Makes the same choice between instid and progid as postMoodURL, but appends the ids
		// without encoding.
		if (pogramID == null || 1 > pogramID.length()) {
			userUrl += "?instid=" + musicId;
		} else {
			userUrl += "?progid=" + pogramID;
		}
		return userUrl;
	}

	/** 获取节目单 **/
	public static String getChannelDailyEvent(Context context, String channelid) {
		// A null or empty channel id returns "" rather than a path.
		if (channelid == null || channelid.length() < 1) {
			return "";
		}
		String eventUrl = "/tvguide/channel/scheduleaweek.action";
		eventUrl += "?channelid=" + channelid;
		return eventUrl;
	}

	/**
	 * construct Url which used for check new version number and download the new version of apk...
	 * */
	public static final String DEF_CLIENTVERSION = "/oms/phone/clientVersion.action";
	public static final String KEY_CLIENTVERSION = "clientversion";

	public static String mkDownloadVersionUrl(Context context) {
		// Each setUrlParam call adds one parameter to the client-version path, giving softName,
		// osName, language and osVer in that order. language is "en" when the device language is
		// English and "zhcn" otherwise.
		String downUrl = DEF_CLIENTVERSION;
		String language = "zhcn";
		String osVer = "u";
		String softName = "tvguide";// 用于服务器更新TVGuide版本用
		String osName = "android";
		boolean bEn = Utils.languageIsEnglish(context);
		if (bEn) {
			language = "en";

		} else {
			language = "zhcn";
		}
		downUrl = StrUtils.setUrlParam(downUrl, "softName", softName);
		downUrl = StrUtils.setUrlParam(downUrl, "osName", osName);
		downUrl = StrUtils.setUrlParam(downUrl, "language", language);
		downUrl = StrUtils.setUrlParam(downUrl, "osVer", osVer);
		return downUrl;
	}

	public static GuideSetVersionItem xmlParseCheckVersion(String result) {
		final String versionKey = "version";
		final String urlKey = "url";
		final String levelKey = "level";
		final String sizeKey = "size";
		final String timeKey = "time";
		final String descKey = "desc";
		// Empty or null input returns a fresh item with no fields set, whereas a parse failure
		// below returns null; showCheckVersionOK shows its no-new-version text for a null item.
		if (result == null || 1 > result.length()) {
			return new GuideSetVersionItem();
		}
		GuideSetVersionItem mVersionItem = null;
		XmlPullParserFactory factory;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(result));
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// The item is created at START_DOCUMENT, which getEventType reports first, so
					// it exists before any tag is matched.
					mVersionItem = new GuideSetVersionItem();
					break;
				case XmlPullParser.START_TAG:
					// Tags are matched by name at any depth. nextText reads the element's text and
					// moves to its end tag, and a repeated tag overwrites the earlier value.
					String typename = parser.getName();
					if (versionKey.equals(typename)) {
						mVersionItem.version = parser.nextText();
					} else if (urlKey.equals(typename)) {
						mVersionItem.url = parser.nextText();
					} else if (levelKey.equals(typename)) {
						mVersionItem.level = parser.nextText();
					} else if (sizeKey.equals(typename)) {
						mVersionItem.size = parser.nextText();
					} else if (timeKey.equals(typename)) {
						mVersionItem.time = parser.nextText();
					} else if (descKey.equals(typename)) {
						mVersionItem.desc = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read error discards any partly filled item and returns null.
			log.logError(e);
			mVersionItem = null;
		} catch (IOException e) {
			log.logError(e);
			mVersionItem = null;
		}
		return mVersionItem;
	}

	// 将文件流转为字符串
	public static String inputStream2String(InputStream iStream) {
		// Null input gives an empty string.
		String string = "";
		if (iStream == null) {
			return string;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int length;
		try {
			// Reads 2048-byte chunks until end of stream, then decodes the whole buffer as UTF-8
			// at once, so multi-byte characters split across chunks stay intact.
			while ((length = iStream.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}

			string = new String(bos.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.logError("UnsupportedEncodingException: " + e.toString());
			string = "";
		} catch (IOException e) {
			// Any read or decode failure returns "" instead of partial text.
			log.logError("IOException: " + e.toString());
			string = "";
		} finally {
			try {
				// The input stream is closed here in every case, so callers must not reuse it;
				// hasSameGuideClassifyId relies on this to release the file it opens.
				iStream.close();
				bos.flush();
				bos.close();
			} catch (IOException e) {
				log.logError(e.toString());
			}
		}
		return string;
	}

	// "SharedPreferences"插入时间记录...
	public static void myPreferences(Context context, String preName) {
		// Stamps the time with no mode entry, since a mode of 0 skips OTHER_PARAM.
		myPreferences(context, preName, 0);

	}

	public static void myPreferences(Context context, String preName, int mode) {
		final String KEY = WRITE_FILE_TIME;
		final String OTHER_KEY = OTHER_PARAM;
		// The file is always opened with mode 0; the mode argument is stored as a value, not used
		// as the file mode.
		SharedPreferences operatorPreferences = context.getSharedPreferences(preName, 0);
		SharedPreferences.Editor mEditor = operatorPreferences.edit();
		mEditor.putString(KEY, Utils.getLocalTimeStr());
		// Only a nonzero mode is written, so an earlier nonzero OTHER_PARAM value stays when mode
		// is 0. For example, myPreferences(ctx, "operator_time", 2) stores the time string and 2.
		if (0 != mode) {
			mEditor.putInt(OTHER_KEY, mode);
		}
		// commit writes synchronously, so the timestamp is on disk when the method returns.
		mEditor.commit();
	}

	public static boolean isApkAvailable(Context context, String packagename) {
		PackageInfo packageInfo = null;
		try {
			// True when PackageManager resolves the package name; NameNotFoundException means it
			// is not installed.
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	public static void setAlarmRoomID(Context context, ProgramAlarmDataItem itemData) {
	}

	// 无网络时提示设置网络, 有网络时提示无法访问服务器
	@SuppressWarnings("deprecation")
	public static Dialog creatNoNetDialog(final Context context) {
		MobeeLog.logWarning("creatNoNetDialog() " + context.getClass().getSimpleName());
		Dialog dialog = null;
		// With a connection the problem is taken to be the server, and the unreachable-server
		// dialog is returned instead; otherwise a Wi-Fi prompt is built. Neither is shown here, so
		// the caller must call show().
		if (Utils.isNetworkAvailable(context)) {
			dialog = showNotAccessServerDialog(context, true);
		} else {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.common_dialog_layout);

			TextView mTitle = (TextView) dialog.findViewById(R.id.common_dialog_title_tv);
			mTitle.setText(R.string.guide_set_tips);
			TextView PromptTV = (TextView) dialog.findViewById(R.id.common_dialog_msg_tv);
			PromptTV.setText(R.string.guide_wifi_set);
			TextView PositiveBtn = (TextView) dialog.findViewById(R.id.common_dialog_positive_btn);
			PositiveBtn.setText(R.string.program_setting);
			TextView NegativeBtn = (TextView) dialog.findViewById(R.id.common_dialog_negative_btn);
			NegativeBtn.setText(R.string.good);

			final Dialog dialogToDismiss = dialog;
			PositiveBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens the system Wi-Fi settings screen, then dismisses.
					Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
					context.startActivity(intent);
					dialogToDismiss.dismiss();
				}
			});

			NegativeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogToDismiss.dismiss();
				}
			});
			final Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(R.color.dialog_common_bg);
			window.setGravity(Gravity.CENTER);

			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			// The width is 300 density-independent pixels converted with the screen density, e.g.
			// a density of 2.0 gives 600 px.
			lp.width = (int) (300 * Utils.getScreenDensity(context));
		}
		return dialog;
	}

	/**
	 * Builds and shows a bottom-anchored help sheet with four actions: open the help document,
	 * place a call, submit feedback, or close.
	 */
	public static void creatHelpDialog(final Context context) {
		final Dialog dialog;

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.guide_look_for_help);

		TextView textView = (TextView) dialog.findViewById(R.id.guide_see_help_document);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GuideHelpDocumentActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		textView = (TextView) dialog.findViewById(R.id.guide_call_phone);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number must pass isGlobalPhoneNumber, otherwise a toast reports the error.
				// ACTION_CALL dials directly, and any failure from startActivity, such as a
				// missing call permission, is only logged. The dialog closes in every case.
				String phoneNumber = "012345678900";

				if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
					try {
						Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel://"
								+ phoneNumber));
						context.startActivity(myIntentDial);
					} catch (Exception e) {
						log.logError(e.toString());
					}
				} else {
					Toast.makeText(context, R.string.guide_help_err_call, Toast.LENGTH_LONG).show();
				}

				dialog.dismiss();
			}
		});

		textView = (TextView) dialog.findViewById(R.id.guide_online_submission);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent bugReprot = new Intent(context, GuideSetFeedbackProActivity.class);
				context.startActivity(bugReprot);
				dialog.dismiss();
			}
		});

		textView = (TextView) dialog.findViewById(R.id.guide_return);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.drawable.control_dlg_bg);
		// Anchored to the bottom at full width; y of -10 shifts it from that gravity position.
		window.setGravity(Gravity.BOTTOM);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.y = -10;
		dialog.show();
	}

	/**
	 * Shows the result of a version check. A null item gives the no-new-version text with only the
	 * positive button; an item gives its message and a positive button that starts the download
	 * through callback.
	 */
	public static void showCheckVersionOK(final Context context, final GuideSetVersionItem mItem,
			final ProgramGuideCallback.TriggleApkDownloadCallback callback) {
		final Dialog dialog;
		TextView PromptTV, PositiveBtn, NegativeBtn;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_app_version_layout);

		PromptTV = (TextView) dialog.findViewById(R.id.common_dialog_msg_tv);
		PositiveBtn = (TextView) dialog.findViewById(R.id.common_dialog_positive_btn);
		NegativeBtn = (TextView) dialog.findViewById(R.id.common_dialog_negative_btn);

		if (mItem == null) {
			String mText = context.getResources().getString(R.string.version_no_new);
			PromptTV.setText(mText);
			NegativeBtn.setVisibility(View.GONE);
			PositiveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			String mText = context.getResources().getString(R.string.versioninfo_newversion_msg);
			// The version replaces the "{0}" placeholder, and desc is appended on a new line only
			// when it is longer than two characters.
			mText = mText.replace("{0}", mItem.version);
			final String downVersionUrl = mItem.url;

			if (mItem.desc != null && mItem.desc.length() > 2) {
				mText += "\n" + mItem.desc;
			}
			PromptTV.setText(mText);
			PromptTV.setGravity(Gravity.LEFT);
			PromptTV.setPadding(10, 0, 10, 0);

			// Stores the version and full message so showSkipToInstallApkDialog and
			// isDownLoadNewApkOk can use them after this dialog closes.
			LocalFileMng.saveSharedPreference(context, UserGuideConst.DOWNLOAD_APK_VERSION, mItem.version);
			LocalFileMng.saveSharedPreference(context, UserGuideConst.NEW_APK_DESCRIPTION, mText);

			PositiveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// NetworkRequestMng adjusts the download URL's host before it is passed on
					// with the version; with a null callback the button only closes the dialog.
					String url = NetworkRequestMng.fixUrlHost(context, downVersionUrl);

					if (callback != null) {
						callback.startDownloadApkCallback(url, mItem.version);

					}
					dialog.dismiss();
				}
			});

		}
		// Set in both branches; in the null branch the button is hidden, so it has no effect
		// there.
		NegativeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.color.dialog_common_bg);
		window.setGravity(Gravity.CENTER);

		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (300 * Utils.getScreenDensity(context));
		dialog.show();
		// Set after show; touching outside the dialog closes it.
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * false installs at once; true asks first through showSkipToInstallApkDialog.
	 */
	public static void installNewVersionApk(Context context, boolean bShowDialoge) {
		boolean bshow = bShowDialoge;
		if (false == bshow) {
			skipToInstallApk(context);
		} else {
			showSkipToInstallApkDialog(context);
		}

	}

	public static void skipToInstallApk(final Context context) {
		// Opens the downloaded APK at mkNewVersionApkPath with the package-archive MIME type so
		// the system installer handles it. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
		// start it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.parse("file://" + LocalFileMng.mkNewVersionApkPath()),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	private static void showSkipToInstallApkDialog(final Context context) {
		final Dialog dialog;
		TextView mTitle, PromptTV, PositiveBtn, NegativeBtn;
		dialog = new Dialog(context);
		// The message is the text stored under NEW_APK_DESCRIPTION by showCheckVersionOK or
		// isDownLoadNewApkOk.
		String mText = LocalFileMng.getSharedPreference(context, UserGuideConst.NEW_APK_DESCRIPTION);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_layout);
		mTitle = (TextView) dialog.findViewById(R.id.common_dialog_title_tv);
		mTitle.setText(R.string.program_version_info_title);

		PromptTV = (TextView) dialog.findViewById(R.id.common_dialog_msg_tv);
		PromptTV.setText(mText);
		PromptTV.setGravity(Gravity.LEFT);
		PromptTV.setPadding(10, 0, 10, 0);

		PositiveBtn = (TextView) dialog.findViewById(R.id.common_dialog_positive_btn);
		NegativeBtn = (TextView) dialog.findViewById(R.id.common_dialog_negative_btn);

		PositiveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismisses before starting the installer.
				dialog.dismiss();
				skipToInstallApk(context);

			}
		});
		NegativeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.color.dialog_common_bg);
		window.setGravity(Gravity.CENTER);

		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (300 * Utils.getScreenDensity(context));
		dialog.show();
	}

	/**
	 * Returns true only when the cached APK file exists, the offered version is newer than the
	 * installed one, the stored downloaded version equals the offered one exactly, and the stored
	 * status is DOWNLOAD_APK_SUCCESS. Every other outcome removes the cached file. When the
	 * offered version is newer but the cache does not match it, the status is also marked failed.
	 */
	public static boolean isDownLoadNewApkOk(Context context, GuideSetVersionItem mGuideSetVersionItem) {
		boolean result = false;

		String serialFilePath = LocalFileMng.mkNewVersionApkPath();
		if (FileUtils.exists(serialFilePath)) {
			// Read before the saves below overwrite them, so the comparison uses the version
			// recorded for the earlier download.
			String apkOverversion = LocalFileMng.getSharedPreference(context,
					UserGuideConst.DOWNLOAD_APK_VERSION);
			String downloadStatus = LocalFileMng.getSharedPreference(context,
					UserGuideConst.DOWNLOAD_APK_STATUS);
			String oldVersionStr = Utils.getAppVersionName(context);
			String newVersionStr = mGuideSetVersionItem.version;
			// For example, offered "2.10" against installed "2.9" compares 10 with 9 and goes on;
			// an empty offered version, or one that is not newer, discards the cached file.
			if (newVersionStr != null && newVersionStr.length() > 0
					&& compareVersion(newVersionStr, oldVersionStr) > 0) {
				String mText = context.getResources().getString(R.string.versioninfo_newversion_msg);
				mText = mText.replace("{0}", mGuideSetVersionItem.version);
				if (mGuideSetVersionItem.desc != null && mGuideSetVersionItem.desc.length() > 2) {
					mText += "\n" + mGuideSetVersionItem.desc;
				}
				LocalFileMng.saveSharedPreference(context, UserGuideConst.DOWNLOAD_APK_VERSION,
						newVersionStr);
				LocalFileMng.saveSharedPreference(context, UserGuideConst.NEW_APK_DESCRIPTION, mText);

				// The stored and offered versions must match as strings, so "2.1" and "2.1.0"
				// count as different even though compareVersion treats them as equal.
				if (apkOverversion != null && apkOverversion.length() > 0
						&& newVersionStr.compareTo(apkOverversion) == 0 && downloadStatus != null
						&& downloadStatus.equalsIgnoreCase(UserGuideConst.DOWNLOAD_APK_SUCCESS)) {
					String apkPath = LocalFileMng.mkNewVersionApkPath();
					if (FileUtils.exists(apkPath)) {
						result = true;
					} else {
						LocalFileMng.saveSharedPreference(context, UserGuideConst.DOWNLOAD_APK_STATUS,
								UserGuideConst.DOWNLOAD_APK_FAILED);
						FileUtils.deleteDir(serialFilePath);
					}
				} else {
					LocalFileMng.saveSharedPreference(context, UserGuideConst.DOWNLOAD_APK_STATUS,
							UserGuideConst.DOWNLOAD_APK_FAILED);
					FileUtils.deleteDir(serialFilePath);
				}
			} else {
				FileUtils.deleteDir(serialFilePath);
			}
		} else {
			FileUtils.deleteDir(serialFilePath);
		}
		return result;
	}

	/**
	 * Compares dotted versions part by part and returns a compareTo-style sign, padding the
	 * shorter one with "0" parts. "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" is
	 * positive because 10 > 9. A part that is not a whole number, including an empty one, falls
	 * back to String.compareTo for that part, e.g. "2a" against "2" is positive.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Builds, but does not show, the error dialog with a single confirm button that closes it; the
	 * caller calls show().
	 */
	public static Dialog showNotAccessServerDialog(final Context context) {
		MobeeLog.logWarning("showNotAccessServerDialog() " + context.getClass().getSimpleName());
		final Dialog dialog;
		TextView mTitle, PromptTV, promptContent;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.control_roomdata_error_dialog);
		mTitle = (TextView) dialog.findViewById(R.id.control_roomdata_error_dialog_title_tv);
		mTitle.setText(R.string.control_roomdata_error_data);

		promptContent = (TextView) dialog.findViewById(R.id.control_roomdata_error_dialog_prompt_tv);
		// 0 is View.VISIBLE, so the prompt line is shown.
		promptContent.setVisibility(0);

		promptContent.setText(R.string.control_roomdata_error_data);

		promptContent.setTextColor(context.getResources().getColor(R.color.recommend_text_name));
		PromptTV = (TextView) dialog.findViewById(R.id.control_roomdata_error_dialog_confirm_btn);

		PromptTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.color.dialog_common_bg);
		window.setGravity(Gravity.CENTER);

		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (300 * Utils.getScreenDensity(context));
		return dialog;
	}

	/**
	 * Same layout and single confirm button as the one-argument version, but the title and prompt
	 * use the unreachable-service string.
	 */
	public static Dialog showNotAccessServerDialog(final Context context, boolean isServiceUnreachable) {
		MobeeLog.logWarning("showNotAccessServerDialog() isServiceUnreachable");
		final Dialog dialog;
		TextView mTitle, promptContent, PromptTV;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.control_roomdata_error_dialog);
		mTitle = (TextView) dialog.findViewById(R.id.control_roomdata_error_dialog_title_tv);
		mTitle.setText(R.string.control_roomdata_error_dialog_title_tv);

		promptContent = (TextView) dialog.findViewById(R.id.control_roomdata_error_dialog_prompt_tv);
		promptContent.setVisibility(0);
		promptContent.setText(R.string.control_roomdata_error_dialog_title_tv);
		promptContent.setTextColor(context.getResources().getColor(R.color.recommend_text_name));
		PromptTV = (TextView) dialog.findViewById(R.id.control_roomdata_error_dialog_confirm_btn);

		PromptTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.color.dialog_common_bg);
		window.setGravity(Gravity.CENTER);

		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (300 * Utils.getScreenDensity(context));
		return dialog;
	}

	public static void showGradedDialog(final Context context) {
		final Dialog dialog;
		TextView goodGradedTV, badGradedTV, noneGradedTV;

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.guide_graded_gialog);

		goodGradedTV = (TextView) dialog.findViewById(R.id.guide_goode_graded_btn);
		badGradedTV = (TextView) dialog.findViewById(R.id.guide_bad_graded_btn);
		noneGradedTV = (TextView) dialog.findViewById(R.id.guide_none_graded_btn);

		goodGradedTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.talritor.tvguide"));
				context.startActivity(intent);
			}
		});
		badGradedTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, GuideSetUploadGradedActivity.class);
				context.startActivity(intent);
			}
		});
		noneGradedTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.color.dialog_common_bg);
		window.setGravity(Gravity.CENTER);

		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (300 * Utils.getScreenDensity(context));
		dialog.show();
	}

	/**
	 * info is a string resource id, not text; duration is a Toast length constant.
	 */
	public static void toastUserInfo(Context context, int info, int duration) {
		Toast.makeText(context, info, duration).show();
	}

	public static void toastUserInfo(Context context, int info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the category name, not a boolean. Only the first id of a comma list is used, e.g.
	 * "12,15" looks up "12", and it is matched case-insensitively against childId values parsed
	 * from the cached category XML. Returns "" when the id is empty, the file is missing or
	 * unreadable, or no entry matches.
	 */
	public static String hasSameGuideClassifyId(Context context, String guideClassifyId) {
		String valueName = "";
		if (guideClassifyId == null || guideClassifyId.length() < 1) {
			return valueName;
		}

		String[] tempCatId = guideClassifyId.split(",");
		if (tempCatId.length > 0) {
			guideClassifyId = tempCatId[0];
		}

		String guideClassifyPath = LocalFileMng.guideCatOriginalPath();
		String guideClassifyName = "";
		if (FileUtils.exists(guideClassifyPath)) {
			// The stream is closed by inputStream2String.
			InputStream guideClassifyStream = FileUtils.openStream(guideClassifyPath);
			if (guideClassifyStream != null) {
				String xmlStr = UserGuideConst.inputStream2String(guideClassifyStream);

				ArrayList<GuideGroupAndChildItem> mGuideList = GuideGroupDataItem
						.getCatXmlParseSimpeList(xmlStr, new StringBuffer());
				if (mGuideList != null && mGuideList.size() >= 1) {

					for (GuideGroupAndChildItem item : mGuideList) {
						if (item != null && !TextUtils.isEmpty(item.childId)
								&& item.childId.equalsIgnoreCase(guideClassifyId)) {
							guideClassifyName = item.childName;
							break;
						}
					}
				}
			}
		} else {
			log.logInfo("guideClassifyPath file is not exist ");
		}
		return guideClassifyName;
	}

	/**
	 * Chooses the channel-list URL for the current room: a sky-device room uses the family id held
	 * in MobeeConst, and any other room goes through getChannelUrl.
	 */
	public static String getRequstChannelURL(Context context, String locationOperatorName) {
		String channelURL = "";
		String CurRoomID = UserAccountMng.getCurrentRoomId(context);

		// Whether the room is a skydevice
		boolean isSkyDevice = TVGuideDBHelper.roomIsSkyDevice(context.getContentResolver(), CurRoomID);
		if (isSkyDevice) {
			// Only the record's presence is checked; the family id comes from MobeeConst.familyId,
			// not from the record.
			RoomDataXmlParse room = TVGuideDBHelper.readRoomItem(context.getContentResolver(), CurRoomID);
			if (room == null) {
				log.logInfo("the room item is null!");
				return "";
			}
			channelURL = UserGuideConst.getSkyChannelUrl(context, MobeeConst.familyId);
		} else {
			// Without a valid group id an operator name is required; otherwise "" is returned
			// before getChannelUrl is called.
			if (TextUtils.isEmpty(UserGuideConst.GROUP_ID)
					|| UserGuideConst.GROUP_ID.equals(UserGuideConst.DEFAULT_GROUP_ID)) {
				if (TextUtils.isEmpty(locationOperatorName)) {
					return "";
				}
			}
			channelURL = UserGuideConst.getChannelUrl(context, locationOperatorName);
		}
		
		// Logged on the paths that reach the end only, since the empty returns above leave
		// earlier.
		Log.i("roomId", "roomId: " + CurRoomID);
		return channelURL;
	}
	
	/**
	 * Variant that takes the family id from the caller and does not look at the room; it returns
	 * "" when the group id, operator name and family id are all missing.
	 */
	public static String getRequstChannelURL(Context context, final String locationOperatorName, String familyId){
		String channelURL = "";
		if (!groupIdExist()
				&& (locationOperatorName == null || locationOperatorName.length() < 1)
				&& (familyId == null || familyId.length() < 1)) {
			return channelURL;
		}
		// With no group id and no operator name, the family id selects the sky-device path. For
		// example, GROUP_ID "-1", an empty name and family "7" give
		// ".../getChannelListByFamilId.action?familyid=7"; otherwise getChannelUrl builds the
		// operator or group query.
		if ((TextUtils.isEmpty(UserGuideConst.GROUP_ID)
				|| UserGuideConst.GROUP_ID.equals(UserGuideConst.DEFAULT_GROUP_ID))
				&& (TextUtils.isEmpty(locationOperatorName))) {
			channelURL = UserGuideConst.getSkyChannelUrl(context, familyId);
		} else {
			channelURL = UserGuideConst.getChannelUrl(context, locationOperatorName);
		}
		return channelURL;
	}

	/**
	 * @功能： 判断分组ID是否有效(不为空且不等于"-1"返回true否则返回false)
	 */
	public static boolean groupIdExist() {
		return !TextUtils.isEmpty(UserGuideConst.GROUP_ID)
				&& !UserGuideConst.GROUP_ID.equals(UserGuideConst.DEFAULT_GROUP_ID);
	}

	/**
	 * Shortens strings of five or more characters to first character, "..", last character, e.g.
	 * "abcdef" gives "a..f"; null and shorter strings are returned unchanged.
	 */
	public static String getNeedString(String needSetString) {
		String Str = needSetString;
		if (Str == null || Str.length() < 5)
			return Str;
		String result = Str.subSequence(0, 1) + ".." + Str.subSequence(Str.length() - 1, Str.length());
		return result;
	}

	/**
	 * @param setTime
	 *            设置时间间隔, 单位毫秒
	 * @param filePath
	 *            文件绝对路径
	 * @return
	 */
	public static boolean hasTimeElapsed(long setTime, String filePath) {
		// A non-positive interval or an empty path counts as elapsed, so the caller proceeds as if
		// the file were stale.
		boolean result = true;
		if (setTime <= 0l || isStringNull(filePath)) {
			return result;
		}
		long fileOldTime, timeSpan = 0l;
		Date nowdDate = new Date();
		timeSpan = nowdDate.getTime();
		fileOldTime = FileUtils.lastModified(filePath);
		// The file's age is now minus its last-modified time, in milliseconds. With setTime 60000,
		// a file written 30000 ms ago gives false and one written 90000 ms ago gives true. An age
		// exactly equal to setTime still counts as not elapsed.
		timeSpan = timeSpan - fileOldTime;

		if (setTime >= timeSpan) {
			result = false;
		}
		return result;
	}

	/**
	 * @功能： 取消所有正在处理的网络请求
	 * @param mSet
	 * @param serviceHelper
	 */
	public static void cancelAllRequestTask(Set<Integer> mSet, ServiceHelper serviceHelper) {
		// A null or empty set returns at once; otherwise serviceHelper must be non-null. Each id
		// is passed to cancelRequest, and no id is removed from the set.
		if (mSet == null || mSet.size() <= 0) {
			return;
		}
		for (Integer Item : mSet) {
			serviceHelper.cancelRequest(Item.intValue());
		}
	}

	/**
	 * @功能： 取消所有正在处理的文件下载
	 * @param mDowniongSet
	 * @param serviceHelper
	 */
	public static void cancelAllDownLoaTask(Set<Integer> mDowniongSet, ServiceHelper serviceHelper) {
		// Same as cancelAllRequestTask, but calls cancelDownload for each id.
		if (mDowniongSet == null || mDowniongSet.size() <= 0) {
			return;
		}
		for (Integer Item : mDowniongSet) {
			serviceHelper.cancelDownload(Item.intValue());
		}
	}

	/**
	 * <p>
	 * 功能：　解析返回状态报文<br>
	 * (1)失败状态报文　<br>
	 * <?xml version="1.0" encoding="utf-8" standalone="yes" ?><br>
	 * <response><br>
	 * <head><br>
	 * <status>fail</status><br>
	 * <msg>403</msg><br>
	 * </head><br>
	 * </response><br>
	 * (2)成功状态报文<br>
	 * <?xml version="1.0" encoding="utf-8" standalone="yes" ?><br>
	 * <response><br>
	 * <head><br>
	 * <status>success</status><br>
	 * <msg>200</msg><br>
	 * </head><br>
	 * </response><br>
	 * </p>
	 * 
	 * @param result
	 *            　从服务器端返回的数据流
	 * @return 返回的状态信息
	 */
	public static String parseReturnStatusMessageXml(InputStream result) {
		// Returns the text of the status element, or "" when the stream is null or parsing fails;
		// the msg element is read past but ignored. The stream is not closed here.
		String returnMessage = "";

		// 判断入参的有效性
		if (null == result) {
			log.logError("invalid param, result: " + result);
			return returnMessage;
		}
		try {
			XmlPullParserFactory factroy;
			factroy = XmlPullParserFactory.newInstance();
			// Namespace awareness makes getName return local names, so a prefixed status tag still
			// matches.
			factroy.setNamespaceAware(true);
			XmlPullParser xpp;
			xpp = factroy.newPullParser();
			xpp.setInput(result, "UTF-8");
			int eventType = xpp.getEventType();
			String curAttrib = "";
			boolean bPrevStartTag = false;
			// 解析
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					curAttrib = xpp.getName();
					// bPrevStartTag marks that the text belongs directly to the tag just opened.
					// END_TAG clears it, so whitespace after a closing tag is not credited to the
					// last opened element.
					bPrevStartTag = true;
				} else if (eventType == XmlPullParser.TEXT) {
					if (null == curAttrib || null == xpp.getText()) {
						eventType = xpp.next();
						continue;
					}
					if (!bPrevStartTag) {
						eventType = xpp.next();
						continue;
					}
					if (curAttrib.equalsIgnoreCase("status")) {
						// If several status elements appear, the last one wins; the success reply
						// yields "success" and the failure reply "fail".
						returnMessage = xpp.getText();
					} else if (curAttrib.equalsIgnoreCase("msg")) {
						// msg 字段不做处理
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					bPrevStartTag = false;
				}
				eventType = xpp.next();
			}

		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
			returnMessage = "";
		}

		return returnMessage;
	}
}
