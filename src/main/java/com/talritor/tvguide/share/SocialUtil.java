/*
 * Static helpers for social sharing. Two of them read account flags from UserAccountMng. The third
 * builds a JSON annotation string that describes a program.
 */
package com.talritor.tvguide.share;

import android.content.Context;

import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialUtil {

	private static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * Only null or "0" counts as not logged in. Any other value, such as "1", returns true.
	 */
	public static boolean isSinalWeiboLogin(Context context) {
		String isLogin = UserAccountMng.getUserInfoValue(context, "login_sina_weibo");

		return isLogin != null && !"0".equalsIgnoreCase(isLogin);
	}

	/**
	 * Follows the same rule as the login check: only null or "0" means not bound.
	 */
	public static boolean isSinalWeiboBind(Context context) {
		String isBind = UserAccountMng.getUserInfoValue(context, "bind_sina_weibo");

		return isBind != null && !"0".equalsIgnoreCase(isBind);
	}
	
	/**
	 * Returns a one-element array such as [{"progid":"p1","iconid":"i1","progname":"A+B"}] for a
	 * program named "A B". If encoding fails, it logs the error and returns "".
	 */
	public static String generateAnnotationFromProgram(String progid, String iconid, String progname) {
		// 生成注释
		String ret = "";
		//生成json数组
		try {
    		JSONArray ja = new JSONArray();
    		JSONObject jo = new JSONObject();
    		jo.put("progid", progid);
    		jo.put("iconid", iconid);
    		// The name is URL-encoded as UTF-8, so non-ASCII characters become %XX escapes and
    		// spaces become "+".
    		jo.put("progname", URLEncoder.encode(progname, "UTF-8"));//URL编码汉字

    		ja.put(jo);
    		ret = ja.toString();
		} catch (JSONException jsonEx) {            
			log.logError("generate annotation exception, jsonEx: " + jsonEx.toString());
		} catch (UnsupportedEncodingException utf8Ex) {
			log.logError("encode utf8 exception, jsonEx: " + utf8Ex.toString());
		}
		
		return ret;
	}
}
