/*
 * Builds server request URLs for user account, weibo binding and programme comment actions. Each
 * method passes a function key and a default path to FunctionEntryMng.getFunctionEntry, takes its
 * result as the base, then appends query parameters; some values go through TVGuideUtils.UrlToUTF8
 * and others are appended as given.
 */
package com.talritor.tvguide.common;

import android.content.Context;

import com.talritor.common.account.FunctionEntryMng;
import com.talritor.common.util.BqsPwdEnc;

/**
 * 获取服务器请求URL管理器
 */
public class RequestUrlMng {

	public static String getUserRegisterUrl(Context context) {
		String url = "/ucenter/basic/newreg.action";	
		return FunctionEntryMng.getFunctionEntry(context, "user.register", url);
	}
	
	public static String getRegisterVCodeUrl(Context context) {
		String url = "/ucenter/basic/newregreqvcode.action";
		return FunctionEntryMng.getFunctionEntry(context,
				"user.register.reqvcode", url);
	}
	
	public static String getRqsSetNmAndPwdUrl(Context context) {
		String url = "/ucenter/basic/moduserpwd.action";
		return FunctionEntryMng.getFunctionEntry(context,
				"user.update.usernameandpassword", url);
	}

	public static String getResetPwdVcodeUrl(Context context, String username) {
		String url = "/ucenter/basic/clientfindpwd.action";
		url = FunctionEntryMng.getFunctionEntry(context,
				"user.findpassword.reqvcode", url);
		// Values with no null check, such as username here, are concatenated directly, so a null
		// becomes the text "null" in the query.
		return url + "?findName=" + username;
	}

	public static String getUpgradeVcodeUrl(Context context, String username) {
		String url = "/ucenter/basic/requestvcode.action";
		url = FunctionEntryMng.getFunctionEntry(context,
				"user.upgrade.reqvcode", url);
		return url + "?user=" + username;
	}

	public static String getUpgradeUserUrl(Context context, String username,
			String VCode, String password, String nickName) {
		String url = "/ucenter/basic/upgradeuser.action";
		url = FunctionEntryMng.getFunctionEntry(context, "user.upgrade", url);
		// The password is not sent as given: it goes through BqsPwdEnc.enc and is sent as
		// passwordenc.
		url += "?user=" + username + "&vcode=" + VCode + "&passwordenc="
				+ BqsPwdEnc.enc(password);
		// The nickname is added only when longer than one character, so "A" is dropped while "Al"
		// gives &nickname=Al.
		if (nickName != null && nickName.length() > 1)
			url += "&nickname=" + nickName;
		return url;
	}
	
	public static String getRqsResetPwdUrl(Context context) {
		String url = "/ucenter/basic/resetpwd.action";
		return FunctionEntryMng.getFunctionEntry(context,
				"user.findpassword.resetpassword", url);
	}

	public static String getBindWeiboUrl(Context context, String weiboId,
			String weiboUserId, String weiboNickName, String accessToken) {
		String url = "/ucenter/basic/bindweibo.action";
		url = FunctionEntryMng.getFunctionEntry(context, "user.bindweibo", url);

		// Nickname and access token are encoded, while both weibo IDs are appended as given.
		url += "?weiboId=" + weiboId + "&weiboUserId=" + weiboUserId
				+ "&weiboNickName=" + TVGuideUtils.UrlToUTF8(weiboNickName)
				+ "&accessToken=" + TVGuideUtils.UrlToUTF8(accessToken);

		return url;
	}

	public static String getUnBindWeiboUrl(Context context, String weiboId,
			String weiboUserId, String userId) {
		String url = "/ucenter/basic/unbindweibo.action";
		url = FunctionEntryMng.getFunctionEntry(context, "user.unbindweibo", url);

		url += "?weiboId=" + weiboId + "&weiboUserId=" + weiboUserId + "&userId="
				+ userId;

		return url;
	}

	public static String getModifyUserInfo(Context context, String name,
			String birthday, String sex) {
		String url = "/ucenter/basic/updateuserinfo.action";
		url = FunctionEntryMng.getFunctionEntry(context,
				"user.updatemiscinfo", url);
		// Each optional value joins with "?" if the URL has none yet, otherwise "&"; e.g. an empty
		// name and sex "1" give ?gender=1, then a birthday adds &birthday=... . If the base
		// already contains "?", gender and birthday start with "&".
		if (name != null && name.length() > 0)
			url += "?nickname=" + TVGuideUtils.UrlToUTF8(name);
		if (sex != null && sex.length() > 0) {
			if (url.contains("?"))
				url += "&gender=" + sex;
			else
				url += "?gender=" + sex;
		}
		if (birthday != null && birthday.length() > 0) {
			if (url.contains("?"))
				url += "&birthday=" + TVGuideUtils.UrlToUTF8(birthday);
			else
				url += "?birthday=" + TVGuideUtils.UrlToUTF8(birthday);
		}
		return url;
	}
	
	
	public static String getEmailOrPhoneVertify(Context context, String userName, boolean requestvcode) {
		String url = "/ucenter/basic/bindspecify.action";
		url = FunctionEntryMng.getFunctionEntry(context, "user.bind.specify", url);
		if (userName != null && userName.length() > 0)
			url += "?user=" + TVGuideUtils.UrlToUTF8(userName);
		// requestvcode is always present, 1 when true and 0 when false, so the query always
		// carries it.
		if (requestvcode) {
			if (url.contains("?"))
				url += "&requestvcode=1";
			else
				url += "?requestvcode=1";
		}else {
			if (url.contains("?"))
				url += "&requestvcode=0";
			else
				url += "?requestvcode=0";
		}
		return url;
	}
	
	public static String getEmailOrPhoneBindVertify(Context context, String userName, String vcode) {
		String url = "/ucenter/basic/bindverify.action";
		url = FunctionEntryMng.getFunctionEntry(context, "user.bind.verify", url);
		if (userName != null && userName.length() > 0)
			url += "?user=" + TVGuideUtils.UrlToUTF8(userName);
		// vcode, unlike the user name, is appended unencoded.
		if (vcode != null && vcode.length() > 0) {
			if (url.contains("?"))
				url += "&vcode=" + vcode;
			else
				url += "?vcode=" + vcode;
		}
		return url;
	}
	
	public static String getProgramCommentList(Context context, String progId, String instanceId, int pos, int cnt) {
		String url = "/tvguide/guide/commentlist.action";
		url = FunctionEntryMng.getFunctionEntry(context, "guide.commentlist", url);
		
		// A null or empty progId switches the lookup to instid; otherwise progid is sent and
		// instanceId is ignored.
		if (progId == null || progId.length()<1) {
			url += "?instid=" + instanceId;
		}else {
			url += "?progid=" + progId;
		}
		
		// pos and cnt can start with "&" because one of the two branches above always adds the
		// "?"; e.g. pos 0 and cnt 20 give ...&pos=0&cnt=20.
		url += "&pos=" + pos + "&cnt=" + cnt;
		return url;
	}
	
	public static String sendProgramCommentList(Context context, String progId, String instanceId, String txt, int score) {
		String url = "/tvguide/guide/commentpost.action";
		url = FunctionEntryMng.getFunctionEntry(context, "guide.commentpost", url);
		
		// instid is used only when progId is null or empty. Otherwise progid is sent.
		if (progId == null || progId.length()<1) {
			url += "?instid=" + instanceId;
		}else {
			url += "?progid=" + progId;
		}
		
		// The comment text is encoded, and the integer score is appended in its decimal form.
		url += "&txt=" + TVGuideUtils.UrlToUTF8(txt) + "&score=" + score;
		return url;
	}
	
}
