/*
 * Stores and reads the signed-in user's profile and account flags as string values through
 * AccountDBHelper under the "account" group, keyed by the constants declared here. The typed
 * helpers build on getUserInfoValue and setUserInfoValue. The state helpers turn the stored status
 * into the ACCOUNT_STATE_* codes, the login-name and upgrade checks look at the email, phone and
 * name fields, and clearAutoRegisterInfo blanks the profile keys. loadManualLoginActivity combines
 * the stored state with the email and phone fields to pick and launch the activation or login
 * screen. The passport is also kept in a static field, which both setPassport and getPassport
 * overwrite.
 */
package com.talritor.common.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;

public class UserAccountMng
{
	
	private final static Logger2 log = LoggerFactory.getLogger();
	// 账户状态 未知
	public static final int ACCOUNT_STATE_NONE = 0; 
	// 账户状态 需要激活
	public static final int ACCOUNT_STATE_NEED_ACTIVATE = 1;
	// 账户状态 需要登录
	public static final int ACCOUNT_STATE_NEED_LOGIN = 2;
	// 账户状态 已激活
	public static final int ACCOUNT_STATE_ACTIVE = 3;
	
	// 账户组名
	public static final String ACCOUNT_GROUP_NAME = "account";
	// 注册Action
	private static final String REGACTIVATE_ACTION = "com.talritor.tvguide.regActivate";
	// 登录Action
	private static final String LOGIN_ACTION = "com.talritor.tvguide.login";
	
	/**
	 * Request code that loadManualLoginActivity passes to startActivityForResult, so the calling
	 * activity can match the returned result by this value.
	 */
	public static final int ACCOUNT_REQUEST_CODE = 911;
	
	// 用户是否改变频道
	public static final String USER_CHANGE_CHANNEL = "user_change_channel";
	// 用户点击频道
	public static final String  USER_CLICK_CHANNEL = "user_click_channel";
	// 用户是否注册
	public static final String  USER_HAS_REGISTER = "user_has_register";
	// 用户登录时间
	public static final String  USER_LOGIN_TIME = "user_login_time";
	// 用户DCS登录SID
	public static final String USER_SID = "sid";
	
	/**
	 * Room id keys go through the same account store as the profile fields, but
	 * clearAutoRegisterInfo leaves them untouched.
	 */
	public static final String CURRENT_ROOM_ID = "current_room_id";	
	public static final String PREVIOUS_ROOM_ID = "previous_room_id";
	
	// 门户相关的字段
	// 用户登录名字
	public static final String LOGON_NAME = "logonname";
	// 用户名称
	public static final String USER_NAME = "username";
	// 用户昵称
	public static final String NICK_NAME = "nickname";
	// 邮箱
	public static final String EMAIL = "email";
	// 电话号码
	public static final String PHONE = "phone";
	// 用户密码
	public static final String USER_PASSWORD = "password";
	// 用户ID
	public static final String USER_ID = "userid";
	// 头像ID
	public static final String PORTRAIT_ID = "portrait_id";
	// 通行证号码
	public static final String USER_PASSPORT = "passport";
	// 临时用户
	public static final String TEMPORAL = "temporal";
	// 全局用户ID
	public static final String GLOBAL_USERID = "globaluserid";
	// 第三方账号userid
	public static final String THIRD_USERID = "thirduserid";
	// 用户状态
	public static final String USER_STATE = "status";
	// 用户生日
	public static final String USER_BIRTHDAY = "birthday";
	// 用户男女
	public static final String USER_GENDER = "gender";
	// 邮箱未验证
	public static final String EMAIL_NOTVERIFY = "email_notverify";
	// 电话未验证
	public static final String PHONE_NOTVERIFY = "phone_notverify";
	// 头像版本号
	public static final String PORTRAIT_VISION = "portrait_version";
	// 用户绑定的微博/微信列表
	public static final String WEIBO_BIND_LIST = "userbindlist";
	// userbindlist内的微博用户id
	public static final String WEIBO_USERID = "weiboUserId";
	//新推荐消息提示
	public static final String NEW_RECOMM_NOTICE_RESPONSE = "new_notice_response";
	//新分享消息提示
	public static final String NEW_SHARE_NOTICE_RESPONSE = "new_notice_response";
	// 用户绑定音响状态
	public static final String USER_STATUS = "user_status";
	//设备连接状态
	public static final String DEVICE_CONNECTED = "device_connected";

	
    /** 用户微信绑定状态 */
    public static final String BIND_WEIXIN = "bind_weixin";
    
    // 登录腾讯微博
    public final static String LOGIN_QQ_WEIBO = "login_qq_weibo";
    //腾讯微博用户id
    public final static String TENCENT_WEIBO_ID = "tencent";
    
    /**
     * Stored flag read by isBindWeibo, which counts it as bound only when the value is "1",
     * ignoring case.
     */
    public final static String LOGIN_SINA_WEIBO = "login_sina_weibo";
    //新浪微博用户id
    public final static String SINA_WEIBO_ID = "sina";
    
    //腾讯微博绑定状态
    public static final String BIND_QQ_WEIBO = "bind_qq_weibo";
    
    //新浪微博绑定状态
    public static final String BIND_SINA_WEIBO = "bind_sina_weibo";
 
	//微博用户人人网绑定状态
    public final static String LOGIN_RENREN_WEIBO = "login_renren_weibo";
    
    // 人人网用户id
    public final static String RENREN_WEIBO_ID = "renren";
    
    //人人网微博绑定状态
    public static final String BIND_RENREN_WEIBO = "bind_renren_weibo";
    // 通行证号码
    private static String passport = "";

    /**
     * 设置 通行证
     */
    public static void setPassport(Context context, String sport)
    {
        // The static field is updated before the store write, but getPassport re-reads the store
        // anyway and overwrites the field.
        passport = sport;
        setUserInfoValue(context, USER_PASSPORT, sport);
    }

    /**
     * 获取通行证, 未设置时返回 "abc"
     * @return 通行证
     */
    public static String getPassport(Context context)
    {
    	// Reads from the store on every call instead of using the cached field. A null or empty
    	// result is replaced by a fixed fallback string, so callers never get null or empty.
    	passport = AccountDBHelper.getString(context.getContentResolver(), ACCOUNT_GROUP_NAME, USER_PASSPORT);
    	if (passport == null || passport.length()<1)
		{
			passport = "abc";
		}
        Log.i("passport", "passport loaded");
    	return passport;
    }

	public static String getUserInfoValue(Context context, String key)
	{
		// Returns whatever AccountDBHelper yields. Callers here treat null and empty the same, so
		// either one means the key is unset.
		return AccountDBHelper.getString(context.getContentResolver(), ACCOUNT_GROUP_NAME, key);
	}
	
	public static void setUserInfoValue(Context context, String key, String value)
	{
		// key must be non-null, because equals is called on it. For the passport key, value must
		// be non-null too. A non-empty passport is logged only as an event; its value is not
		// logged.
		if(key.equals(USER_PASSPORT) &&  value.equals("") == false){
			MobeeLog.logVerbose("set user_passport");
		}
		
		AccountDBHelper.putString(context.getContentResolver(), ACCOUNT_GROUP_NAME, key, value);
	}
	
	/**
	 * 检查用户是否需要升级
	 * @return 用户邮箱或手机号至少存在一个为升级用户, 否 则为过渡用户
	 */
	public static boolean isNeedUpgradeUser(Context context)
	{
		String email = UserAccountMng.getUserInfoValue(context, UserAccountMng.EMAIL);
		String phone = UserAccountMng.getUserInfoValue(context, UserAccountMng.PHONE);
		
		log.logInfo("email: "+ email +", phone: "+phone);
		// Returns true only when both email and phone are null or empty; one of them being present
		// is enough to return false. loadManualLoginActivity uses the same test to choose
		// autologin.
		if ( (email == null || email.length() < 1) && ( phone == null || phone.length() < 1) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isBindWeibo(Context cotext) 
	{
		boolean bindsina = false;
		boolean bindqq = false;
		boolean bindrenren = false;
		// Reads the three LOGIN_* flags, not the BIND_* keys. Any one equal to "1" (case ignored)
		// makes the result true, so "0", empty or null for all three gives false.
		String weibo = getUserInfoValue(cotext, UserAccountMng.LOGIN_SINA_WEIBO);
		if (weibo != null && weibo.equalsIgnoreCase("1")) {
			bindsina = true;
		}
		weibo = getUserInfoValue(cotext, UserAccountMng.LOGIN_QQ_WEIBO);
		if (weibo != null && weibo.equalsIgnoreCase("1")) {
			bindqq = true;
		}
		weibo = getUserInfoValue(cotext, UserAccountMng.LOGIN_RENREN_WEIBO);
		if (weibo != null && weibo.equalsIgnoreCase("1")) {
			bindrenren = true;
		}
		if (bindsina || bindqq || bindrenren) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取用户登录名, 都不存在时返回空字符串
	 * @return 用户登录名
	 */
	public static String getLoginName(Context context) 
	{
		String userName = "";
		String emailUserName = UserAccountMng.getUserInfoValue(context, UserAccountMng.USER_NAME);
		String email = UserAccountMng.getUserInfoValue(context, UserAccountMng.EMAIL);
		String phone = UserAccountMng.getUserInfoValue(context, UserAccountMng.PHONE);
		String logonName = UserAccountMng.getUserInfoValue(context, UserAccountMng.LOGON_NAME);
		
		log.logInfo("email: "+ email +", phone: "+phone + ", userName: " + emailUserName + ", logonName: "+logonName);
		// Priority is user name, then email, then phone, then logon name. Each needs a length
		// above 1, so a one-character value such as "x" is passed over and the next field is
		// tried. If none qualifies, the empty string set above is returned.
		if (emailUserName != null && emailUserName.length() > 1)
		{
			userName = emailUserName;
		}
		else if (email != null && email.length() > 1)
		{
			userName = email;
		}
		else if (phone != null && phone.length() > 1)
		{
			userName = phone;
		}
		else if (logonName != null && logonName.length() > 1)
		{
			userName = logonName;
		}
		
		return userName;
	}
	
	/**
	 * 是否需要激活账户
	 * @param context
	 * @return
	 */
	public static boolean isNeedActiveAccount(Context context)
	{
		// Every state other than ACCOUNT_STATE_ACTIVE counts as needing activation, including 0
		// for an unset status.
		return getAccountState(context) != ACCOUNT_STATE_ACTIVE;
	}
	
	/**
	 * 清楚自动注册账户信息
	 * @param context
	 * @return
	 */
	public static boolean clearAutoRegisterInfo(Context context)
	{
		// Writes empty strings instead of removing keys. Afterwards USER_STATE is empty, so
		// getAccountState returns 0 and isNeedActiveAccount returns true. Room ids, the passport
		// and the binding flags are left as they are. Always returns true.
		UserAccountMng.setUserInfoValue(context, UserAccountMng.LOGON_NAME, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.USER_NAME, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.NICK_NAME, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.EMAIL, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.PHONE, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.USER_PASSWORD, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.USER_ID, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.PORTRAIT_ID, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.GLOBAL_USERID, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.TEMPORAL, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.USER_STATE, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.USER_BIRTHDAY, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.USER_GENDER, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.USER_SID, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.EMAIL_NOTVERIFY, "");
		UserAccountMng.setUserInfoValue(context, UserAccountMng.PHONE_NOTVERIFY, "");
		
		return true;
	}
	
	/**
	 * 是否是临时用户
	 * @param context
	 * @return
	 */
	public static boolean isTempUser(Context context)
	{
		String result = UserAccountMng.getUserInfoValue(context, UserAccountMng.TEMPORAL);
		// Whitespace is trimmed but case is kept: " true " counts as a temporary user, "TRUE" does
		// not.
		if(result != null && result.trim().intern().equals("true")){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取当前账户状态
	 * @param context
	 * @return
	 */
	public static int getAccountState(Context context)
	{
		String state = UserAccountMng.getUserInfoValue(context, UserAccountMng.USER_STATE);
		// Null or empty yields 0 (ACCOUNT_STATE_NONE). Any other text must be a decimal integer,
		// otherwise Integer.parseInt throws NumberFormatException to the caller. Values outside
		// 0..3 pass through unchanged.
		return state != null && state.length()>0 ? Integer.parseInt(state) : 0;
	}
	
	/**
	 * 获取当前房间id
	 * @param context
	 * @return
	 */
	public static String getCurrentRoomId(Context context)
	{
		return UserAccountMng.getUserInfoValue(context, UserAccountMng.CURRENT_ROOM_ID);
	}
	
	/**
	 * 设置当前房间id
	 * @param context
	 * @param id
	 */
	public static void setCurrentRoomId(Context context, String id)
	{
		UserAccountMng.setUserInfoValue(context, UserAccountMng.CURRENT_ROOM_ID, id);
	}
	
	/**
	 * 获取上一房间id
	 * @param context
	 * @return
	 */
	public static String getPreviousRoomId(Context context)
	{
		return UserAccountMng.getUserInfoValue(context, UserAccountMng.PREVIOUS_ROOM_ID);
	}
	
	/**
	 * 设置上一房间id
	 * @param context
	 * @param id
	 */
	public static void setPreviousRoomId(Context context, String id)
	{
		UserAccountMng.setUserInfoValue(context, UserAccountMng.PREVIOUS_ROOM_ID, id);
	}
	
	/**
	 * 加载手动登录
	 * @param activity
	 */
	public static void loadManualLoginActivity(Activity activity)
	{
		Intent intent = null;
		
		// Only state 1 (need activate) opens the activation screen. States 0, 2 and 3 and any
		// other value fall to the login screen, so intent is always non-null below.
		switch(getAccountState(activity))
		{
		case UserAccountMng.ACCOUNT_STATE_NEED_ACTIVATE:
			intent = new Intent(REGACTIVATE_ACTION);
			break;
		default:
			intent = new Intent(LOGIN_ACTION);
			break;
		}
		
		if (intent != null)
		{
			// autologin is true only when both email and phone are null or empty, the same test as
			// isNeedUpgradeUser. view_from_register is 4 in both branches.
			boolean bNeedAutoRegister = false;
			String userEmail = getUserInfoValue(activity, UserAccountMng.EMAIL);
			if ( userEmail == null || userEmail.length()<1) 
			{
				String userPhone = getUserInfoValue(activity, UserAccountMng.PHONE);
				if ( userPhone == null || userPhone.length() <1 ) 
				{
					bNeedAutoRegister = true;
				}
			}
			
			if (bNeedAutoRegister)
			{
				intent.putExtra("view_from_register", 4);
				intent.putExtra("autologin", true);
				
			}
			else
			{
				intent.putExtra("view_from_register", 4);
				intent.putExtra("autologin", false);
			}
			// The activity receives the outcome with ACCOUNT_REQUEST_CODE as the request code.
			activity.startActivityForResult(intent, ACCOUNT_REQUEST_CODE);
		}
	
	}
	
}
