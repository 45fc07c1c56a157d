/*
 * Stores the user's account fields as strings in the "account" section of ConfigStore, through the
 * context's content resolver. Most getters and setters go through getAccountValue and
 * putAccountValue. The derived checks read several keys at once: whether contact details exist,
 * the sign-in status, the display name and the third-party flags. openLoginActivity combines the
 * status and contact keys to pick which screen to start.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class AccountPrefs {

	private static String passport = "";
	
	public static String getPassport(Context context) {
		passport = ConfigStore.getConfig(context.getContentResolver(), "account", "passport");
		// A null or empty stored value is replaced by the literal "abc" in the return value and in
		// the cache. Nothing is written back to the store.
		if (passport==null || passport.length()<=0) {
			passport = "abc";
		}
		Log.i("passport", "passport: " + passport);
		return passport;
	}

	public static void setPassport(Context context, String passport) {
		AccountPrefs.passport = passport;
		putAccountValue(context, "passport", passport);
	}

	private static final Logger2 logger = LoggerFactory.getLogger();
	
	public static void putAccountValue(Context context, String key, String value) {
		// Key must be non-null, and for the passport key the value must be non-null too, since
		// both are dereferenced here. An empty passport is stored without being logged.
		if (key.equals("passport") && !value.equals("")) {
			MobeeLog.logVerbose("set user_passport:" + value);
		}
		ConfigStore.setConfig(context.getContentResolver(), "account", key, value);
	}

	public static String getAccountValue(Context context, String key) {
		return ConfigStore.getConfig(context.getContentResolver(), "account", key);
	}

	/**
	 * Blanks sixteen profile keys by writing empty strings rather than removing them. The
	 * passport, the room ids and the third-party login flags are left as they are. Clearing status
	 * makes getLoginStatus return 0 afterwards, and the method returns true in every case.
	 */
	public static boolean clearUserInfo(Context context) {
		AccountPrefs.putAccountValue(context, "logonname", "");
		AccountPrefs.putAccountValue(context, "username", "");
		AccountPrefs.putAccountValue(context, "nickname", "");
		AccountPrefs.putAccountValue(context, "email", "");
		AccountPrefs.putAccountValue(context, "phone", "");
		AccountPrefs.putAccountValue(context, "password", "");
		AccountPrefs.putAccountValue(context, "userid", "");
		AccountPrefs.putAccountValue(context, "portrait_id", "");
    	AccountPrefs.putAccountValue(context, "globaluserid", "");
    	AccountPrefs.putAccountValue(context, "temporal", "");
    	AccountPrefs.putAccountValue(context, "status", "");
    	AccountPrefs.putAccountValue(context, "birthday", "");
    	AccountPrefs.putAccountValue(context, "gender", "");
    	AccountPrefs.putAccountValue(context, "sid", "");
    	
    	AccountPrefs.putAccountValue(context, "email_notverify", "");
    	AccountPrefs.putAccountValue(context, "phone_notverify", "");
		return true;
	}

	/**
	 * True only when email and phone are both null or empty. One non-empty value is enough to give
	 * false.
	 */
	public static boolean hasNoContact(Context context) {
		String email = AccountPrefs.getAccountValue(context, "email");
		String phone = AccountPrefs.getAccountValue(context, "phone");
		logger.logIfEnabled("email: " + email + ", phone: " + phone);
		if ( (email==null || email.length()<=0) && (phone==null || phone.length()<=0) )
			return true;
		else
			return false;
	}
	
    /**
     * A null or empty status maps to 0. Any other value must parse as an int: "3" gives 3, while
     * "x" throws NumberFormatException.
     */
    public static int getLoginStatus(Context context){
    	String status = getAccountValue(context, "status");
    	if(status!=null && status.length()>0){
    		return Integer.parseInt(status);
    	}else{
    		return 0;
    	}
    }
    
    public static String getCurrentRoomId(Context context) {
		return AccountPrefs.getAccountValue(context, "current_room_id");
	}
    
    public static void setCurrentRoomId(Context context, String current_room_id) {
		AccountPrefs.putAccountValue(context, "current_room_id", current_room_id);
	}
    
    public static String getPreviousRoomId(Context context) {
		return AccountPrefs.getAccountValue(context, "previous_room_id");
	}
    
    public static void setPreviousRoomId(Context context, String previous_room_id) {
		AccountPrefs.putAccountValue(context, "previous_room_id", previous_room_id);
	}
    
    public static String getDisplayName(Context context) {
		String username = "";
		username = AccountPrefs.getAccountValue(context, "username");
		String email = AccountPrefs.getAccountValue(context, "email");
		String phone = AccountPrefs.getAccountValue(context, "phone");
		String logonname = AccountPrefs.getAccountValue(context, "logonname");
		logger.logIfEnabled("email: " + email + ", phone: " + phone + ", userName: " + username + ", logonName: " + logonname);
		// A value counts only if it is longer than one character, so a single-character username
		// falls through. Example: username "a", email null, phone "12345" gives "12345". If
		// nothing qualifies, the result is empty.
		if (username==null || username.length()<=1) {
			if (email!=null && email.length()>1) {
				username = email;
			} else if (phone!=null && phone.length()>1) {
				username = phone;
			} else if (logonname!=null  && logonname.length()>1) {
				username = logonname;
			} else {
				username = "";
			}
		}
		return username;
	}

    /**
     * True unless the status is 3, which a sign-in sets; so true means not signed in, as does a
     * missing status (0).
     */
    public static boolean isLoggedIn(Context context) {
		if (getLoginStatus(context)==3)
			return false;
		else
			return true;
	}

	/**
	 * True when any of the three login flags equals "1", ignoring case. Null or any other value
	 * counts as unbound.
	 */
	public static boolean isThirdPartyBound(Context context) {
		String sina = AccountPrefs.getAccountValue(context, "login_sina_weibo");
		String qq = AccountPrefs.getAccountValue(context, "login_qq_weibo");
		String renren = AccountPrefs.getAccountValue(context, "login_renren_weibo");
		if ((sina!=null && sina.equalsIgnoreCase("1")) || (qq!=null && qq.equalsIgnoreCase("1")) || (renren!=null && renren.equalsIgnoreCase("1")))
			return true;
		else 
			return false;
	}

	public static void openLoginActivity(Activity activity) {
		Intent intentToActivity = null;
		int login_status = AccountPrefs.getLoginStatus(activity);
		// Status 1 opens the activation screen. Every other status, including 0 when none is
		// stored, opens the login screen.
		switch (login_status) {
		case 1:
			intentToActivity = new Intent("com.talritor.tvguide.regActivate");
			break;
		default:
			intentToActivity = new Intent("com.talritor.tvguide.login");
			break;
		}
		if (intentToActivity!=null) {
        	// Same test as hasNoContact: noContact is true only when email and phone are both null
        	// or empty.
        	boolean noContact = false;
        	String email = AccountPrefs.getAccountValue(activity, "email");
    		if ( email == null || email.length() <= 0 ) {
    			String phone = AccountPrefs.getAccountValue(activity, "phone");
        		if ( phone != null && phone.length() > 0 ) {
        			noContact = false;
        		} else {
        			noContact = true;
        		}
    		} else {
    			noContact = false;
    		}
    		// Both branches send view_from_register 4. Only autologin differs, and it is true when
    		// no contact is stored.
    		if ( noContact ) {
    			intentToActivity.putExtra("view_from_register", 4);
    			intentToActivity.putExtra("autologin", true);
    		} else {
    			intentToActivity.putExtra("view_from_register", 4);
    			intentToActivity.putExtra("autologin", false);
    		}
			// The result comes back to the activity's onActivityResult with request code 911.
			activity.startActivityForResult(intentToActivity, 911);
		}
	}
    
}
