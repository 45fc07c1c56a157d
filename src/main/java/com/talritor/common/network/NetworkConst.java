/*
 * Holds the string keys, action names and numeric result codes shared by the networking layer, and
 * builds relative account request paths with query parameters. The server host comes from a static
 * override set through setIpString and falls back to the client configuration when the override is
 * null or empty. The registration builders share composeRegisterUrl, which adds device id,
 * encoding flag, optional channel, then platform and language parameters via AddVerdor; each
 * public builder then appends its own checkmark or code value. The only mutable state is that
 * single static override, seen by every caller.
 */
package com.talritor.common.network;

import android.content.Context;
import android.util.Log;

import com.talritor.common.account.ClientConfigMng;
import com.talritor.tvguide.Base64Obfuscator;
import com.talritor.common.util.StrUtils;
import com.talritor.common.util.Utils;

/**
 * Apart from ipString, every member is a static constant or a builder that returns a new string,
 * so nothing here needs a particular call order.
 */
public class NetworkConst {    
    /**
     * Category values group related actions; each value is a distinct lowercase string, so any
     * matching against them must use the exact text.
     */
    public static final String CATEGORY_PROGRAM = "action_category_program";
    public static final String CATEGORY_DOWNLOAD = "action_category_download";
    public static final String CATEGORY_UPLOAD = "action_category_upload";
    public static final String CATEGORY_LOGIN = "action_category_login";
    public static final String CATEGORY_MANUAL_LOGIN = "action_category_manual_login";
    public static final String CATEGORY_SOAP = "action_category_soap";
    public static final String CATEGORY_POST = "action_category_post";
    public static final String CATEGORY_UPNP = "action_category_upnp";
    public static final String CATEGORY_SPECIAL = "action_category_special";
    public static final String CATEGORY_COMMON = "action_category_common";
    public static final String ACTION_NAME = "action_name";
    public static final String ACTION_GET_ALLOWED_MR = "action_get_allowed_mr";
    
    
    public static final String ACTIVITY_NAME = "activity_name";
    public static final String CATEGORY_NAME = "category_name";
    public static final String ACTION_FUNCTION_ENTRY = "action_function_entry";
    
    public static final String ACTION_AUTO_FIRST_LOGIN = "action_auto_first_login";
    public static final String ACTION_USER_AUTO_LOGIN = "action_user_auto_login";
    public static final String ACTION_USER_REGISTER = "action_user_register";
    public static final String ACTION_GET_MUSHROOM_INFO = "action_get_mushroom_info"; 
    public static final String ACTION_MANUAL_USER_LOGIN = "action_manual_user_login";
    public static final String ACTION_UNION_REGISTER = "action_union_register";
    
    public static final String ACTION_FILE_UPLOAD = "action_file_upload";
    public static final String ACTION_FILE_DOWNLOAD = "action_file_download";
    
    public static  final String ACTION_SERVICE_DESCRIPE = "action_service_descripe";
    
    public static  final String ACTION_DEVIC_DESCRIPTION ="action_device_description"; 
    
    
    /**
     * Keys that carry a flag, an action and an id alongside a request or notification.
     */
    public static final String IS_SERVICE_PROCESS = "is_service_process";
    public static final String SERVICE_ACTION     = "service_action";
    public static final String MUSHROOM_ID        = "mushroom_id";
    
    
	/**
	 * Notification names; the one at 53 reads "state_notify" while its constant says STATE_CHANGE,
	 * so listeners must compare by the constant, not by a guessed string.
	 */
	public static final String TVGUIDE_SKYDEVICE_NOTIFY = "tvguide_skydevice_notify";
	public static final String TVGUIDE_SKYDEVICE_INFO_TOTIFY =  "tvguide_skydevice_info_notify";
	public static final String TVGUIDE_SKYDEVICE_STATE_CHANGE =  "tvguide_skydevice_state_notify";
	
	/**
     * app在后台运行时  通知刷新通知具体设备的通知消息
     */
	public static final String TVGUIDE_ALL_VIEW_BACKGROUND = "tvguide_all_view_background";
	
	/**
     * app在前台运行时  通知刷新通知具体设备的通知消息
     */
	public static final String TVGUIDE_ALL_VIEW_FOREGROUND =  "tvguide_all_view_foreground";
	
	public static final String ACTION_SET_MR_2_GECKO = "action_set_mr_2_gecko";
	public static final String IS_OBSERVER_GECKO = "is_observer_gecko";
	public static final String TVGUIDE_NOTIFY_GECKO = "tvguide_notify_gecko";
	public static final String TVGUIDE_NOTIFY_ALLOWED_MR = "tvguide_notify_allowed_mr";
	
	/**
	 * Discovery and identity-change notification names; DEVICE_DISCOVER_LOCATION and DEVIE_UUID
	 * are keys for the payload values, not names.
	 */
	public static final String TVGUIDE_SSDP_ALIVE = "tvguide_ssdp_alive";
	public static final String TVGUIDE_SSDP_BYEBYE = "tvguide_ssdp_byebye";
	public static final String TVGUIDE_DEVICE_DISCOVER = "tvguide_device_discover";
	public static final String DEVICE_DISCOVER_LOCATION = "device_dicover_location";
	public static final String DEVIE_UUID     = "device_uuid";
	public static final String TVGUIDE_ROOM_ID_CHANGE = "tvguide_room_id_change";
	public static final String TVGUIDE_NOTIFY_USER_CHANGE = "tvguide_notify_user_change";
	public static final String TVGUIDE_DEVICE_ID_CHANGE = "tvguide_device_id_change";
	public static final String TVGUIDE_NOTIFY_PASSPORT_CHANGE = "tvguide_notify_passport_change";
	public static final String TVGUIDE_NOTIFY_CACHE_CLEANED = "tvguide_notify_cache_clean";
	/**
	 * Unlike its neighbours this value is a dotted name rather than a lowercase underscore key.
	 */
	public static final String TVGUIDE_NOTIFY_LOW_POWER = "com.mipt.tvguide.low.power";
    public static final String ACTION_SET_NTF_WORKING = "action_set_ntf_working";
	
	/**
	 * Numeric codes rather than keys: 1 marks the start and 2 the finish.
	 */
	public static final int VALUE_SYS_NTF_CODE_DC_START = 1;
	public static final int VALUE_SYS_NTF_CODE_DC_FINISHED = 2;
	    
    /**
     * Keys for request options and for download progress values such as total and current size.
     */
    public static final String RETURN_REQUEST_DATA = "return_request_data";
    public static final String IS_RESUME = "is_resume";
    public static final String STATUS_CODE = "status_code";
    public static final String CONTENT_TYPE = "content_type";
    public static final String SAVE_URI = "save_uri";
    public static final String TOTAL_SIZE = "total_size";
    public static final String CURRENT_SIZE = "current_size";
    
    public static final String ACTION_DOWNLOAD_PROGRESS = "action_download_progress";
    
    public static final String ACTION_DOWNLOAD_FINISH = "action_download_finish";
    
    //result
    public static final String RET_ERRCODE = "err_code";
    public static final String RET_ERRMSG = "err_msg";
    public static final String RET_DATA_ARRAY = "ret_data_arr";
    public static final String RET_TASKID = "task_id";
    public static final String RET_VERSION = "err_version";    
    public static final String IS_RET_DATA = "is_return_data";
    public static final String IS_PROGRESS = "is_progress";
    public static final String IS_CHECK = "is_check";
    
    /**
     * Zero means success and every failure code is negative; ERROR_LOCAL_EXCEPTION sits at -100,
     * apart from the -1 to -7 server and I/O range.
     */
    public static final int ERROR_NOERROR = 0;
    public static final int ERROR_FAILED = -1;
    public static final int ERROR_NEEED_AUTH = -2;
    public static final int ERROR_NETWORK_FAILED = -3;
    public static final int ERROR_SERVER_MAINTAIN = -4;
    public static final int ERROR_SERVER_RETURN_ERROR = -5;
    public static final int ERROR_SERVER_RETURN_ILLFORM = -6;
    public static final int ERROR_WRITE_FILE_FAILED = -7;
    public static final int ERROR_LOCAL_EXCEPTION = -100;


    public static final String PROGRAM_MENU_ID = "program_menu_id";
    public static final String PROGRAM_SUBMENU_ID = "program_submenu_id";

    public static final String USER_LOGIN_NAME = "user_login_name";
    public static final String USER_LOGIN_PASSWORD = "user_login_password";
    
    public static final String REQUEST_URL = "request_url";
    public static final String POST_DATA = "post_data";
    public static final String REQUEST_HEADER = "request_header";
    public static final String BORQS_PASSPORT = "bqsPassport";

    
    public static String getHost(Context context) {
        return "http://" + getHostBody(context);
    }
    
    /**
     * A non-null, non-empty override wins; an empty string counts as unset and falls through to
     * the configured server host.
     */
    public static String getHostBody(Context context) {
        if(ipString!=null&&ipString.length()>0){
            Log.i("ipString","ipString: " + ipString);
            return ipString;
        }
        Log.i("ipString","ipString: " + ipString);
        return ClientConfigMng.o(context).m_strServerHost;
        
    }
    
    /**
     * Shared by all callers since it is static; stays null until setIpString is called.
     */
    private static String ipString = null;
    /**
     * Although an instance method, it replaces the static override, so one call changes the host
     * for every later getHost and getHostBody call.
     */
    public void setIpString(String string) {
        ipString = string;
    }
    
    /**
     * Returns the raw override, which may be null or empty; use getHostBody for the effective
     * host.
     */
    public static String getIpString(Context context) {
        return ipString;
    }
    
    /**
     * Returns only a path; the context is not read.
     */
    public static String getUserInfo(Context context) {
        return "/ucenter/basic/getuserinfo.action";
    }
    
    public static String getFunctionEntryUrl() {
        return "/phone/tvguide";
    }
    
    /**
     * Builds the shared registration path, then adds a checkmark derived from the device id
     * followed by two empty comma fields, e.g. "123" becomes the input "123,,".
     */
    public static String getAutoRegisterUrl(Context context) {
        String url = composeRegisterUrl(context);
        String imsi = Utils.getDeviceId(context);
        url = StrUtils.setUrlParam(url, "checkmark", Base64Obfuscator.obfuscate(imsi +  ",,"));
        return url;
    }
    
    /**
     * Weibo parameters are added only when weiboId, weiboUserId and accessToken are all non-null
     * and non-empty; otherwise the result equals getAutoRegisterUrl.
     */
    public static String getUnionRegisterUrl(Context context, String weiboId, String weiboUserId, String nickName, String accessToken) {
        String url = composeRegisterUrl(context);
        String imsi = Utils.getDeviceId(context);
        if (weiboId != null && weiboId.length() >=1 
                && weiboUserId != null && weiboUserId.length() >=1
                && accessToken != null && accessToken.length() >=1) {
            // The checkmark input joins device id, weiboId and weiboUserId with commas, filling
            // the two fields left empty in the auto-register case.
            url = StrUtils.setUrlParam(url, "checkmark", Base64Obfuscator.obfuscate(imsi +  "," + weiboId + "," + weiboUserId));
            url = StrUtils.setUrlParam(url, "weiboId", weiboId);
            url = StrUtils.setUrlParam(url, "weiboUserId", weiboUserId);
            url = StrUtils.setUrlParam(url, "accessToken", accessToken);
            // Nickname is optional and omitted when null or empty, without affecting the
            // checkmark.
            if (nickName != null && nickName.length() >=1) {
                url = StrUtils.setUrlParam(url, "weiboNickName", nickName);
            }
        } else {
            url = StrUtils.setUrlParam(url, "checkmark", Base64Obfuscator.obfuscate(imsi +  ",,"));
        }
        return url;
    }
    
    /**
     * Unlike the registration builders this path gets no device, channel or platform parameters
     * from composeRegisterUrl; imsi comes from the caller, and the mr argument is sent as weiboId.
     */
    public static String getWeiboLoginUrl(Context context, String mr, String weiboUserId, String nickname, String accessToken, String bqsPassport, String imsi) {
        String url = "/ucenter/basic/weibologin.action";
        if (mr != null && mr.length() >=1 
                && weiboUserId != null && weiboUserId.length() >=1
                && accessToken != null && accessToken.length() >=1) {            
            // The code is the decimal hashCode of the encoded "weiboUserId#bqsPassport" string, so
            // it can be negative.
            url = StrUtils.setUrlParam(url, "code", String.valueOf(Base64Obfuscator.obfuscate(weiboUserId + "#" + bqsPassport).hashCode()));
            url = StrUtils.setUrlParam(url, "weiboId", mr);
            url = StrUtils.setUrlParam(url, "weiboUserId", weiboUserId);
            url = StrUtils.setUrlParam(url, "bqsPassport", bqsPassport);
            url = StrUtils.setUrlParam(url, "accessToken", accessToken);
            url = StrUtils.setUrlParam(url, "imsi", imsi);
            if (nickname != null && nickname.length() >=1) {
                url = StrUtils.setUrlParam(url, "nickName", nickname);
            }
        } else {
            // With the Weibo fields missing only the code is sent, built from "#" plus the
            // passport; a null passport becomes the text "#null" through string concatenation.
            url = StrUtils.setUrlParam(url, "code", String.valueOf(Base64Obfuscator.obfuscate( "#" + bqsPassport).hashCode()));
        }
        return url;
    }
    
    /**
     * Parameter order is device id, supportenc=false, optional channel, then AddVerdor's platform
     * and language parameters.
     */
    private static String composeRegisterUrl(Context context) {
        String url = "/ucenter/basic/autoregister.action";
        String imsi = Utils.getDeviceId(context);
        url = StrUtils.setUrlParam(url, "imsi", imsi);
        url = StrUtils.setUrlParam(url, "supportenc", "false");
        String market = ClientConfigMng.o(context).m_strMarket;
        // Channel is skipped when the configured market is null or empty.
        if (market !=null && market.length() >0) {
            url = StrUtils.setUrlParam(url, "channel", market);
        }
        return AddVerdor(context, url);
    }
    
    /**
     * Returns a new string with psVendor and psType always set and custom set only for English.
     */
    private static String AddVerdor(Context context, String url) {
        String psVendor;
        String psType;
        // Non-OMS systems get the first vendor pair; OMS systems always get psVendor "ophone".
        if (!ClientConfigMng.o(context).systemIsOMS) {
            psVendor = "google";
            psType = "gphone";
        } else {
            psVendor = "ophone";
            // Only sdkVersion 2 maps to "ophone"; any other value, including 0 or 3, falls to
            // "ophone1.5".
            if (ClientConfigMng.o(context).sdkVersion == 2) {
                psType = "ophone";
            } else {
                psType = "ophone1.5";
            }
        }
        url = StrUtils.setUrlParam(url, "psVendor", psVendor);
        url = StrUtils.setUrlParam(url, "psType", psType);
        String lang = "eng";
        // For other languages no custom parameter is added at all rather than a different value.
        if (Utils.languageIsEnglish(context)) {
            url = StrUtils.setUrlParam(url, "custom", lang);
        }
        return url;
    }
}
