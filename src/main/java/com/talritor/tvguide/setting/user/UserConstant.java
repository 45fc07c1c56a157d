/*
 * Key names for a linked account's access token, token lifetime, user ID and nickname, grouped by
 * service: Sina Weibo, QQ and Renren. Only the string keys are defined here; the code that reads
 * and writes them chooses where the values are stored.
 */
package com.talritor.tvguide.setting.user;

public class UserConstant {

	/** 新浪token */
	public final static String SINA_ACCESS_TOKEN = "sina_access_token";
	/** 新浪token有效期 */
	public final static String SINA_TOKEN_EXPIRE_IN = "sina_token_expire_in";
	/**
	 * These are the Sina ID and nickname keys, matching the QQ and Renren pairs below.
	 */
	public final static String SINA_USER_ID = "sina_user_id";
	public final static String SINA_USER_NICKNAME = "sina_user_nickname";
	/** QQtoken */
	public final static String QQ_ACCESS_TOKEN = "qq_access_token";
	/** QQtoken有效期 */
	public final static String QQ_TOKEN_EXPIRE_IN = "qq_token_expire_in";
	/** QQid */
	public final static String QQ_USER_ID = "qq_user_id";
	/** QQ昵称 */
	public final static String QQ_USER_NICKNAME = "qq_user_nickname";
	/** 人人账号token */
	public final static String RENREN_ACCESS_TOKEN = "renren_access_token";
	/** 人人账号token有效期*/
	public final static String RENREN_TOKEN_EXPIRE_IN = "renren_token_expire_in";
	/** 人人账号id*/
	public final static String RENREN_USER_ID = "renren_user_id";
	/** 人人账号昵称*/
	public final static String RENREN_USER_NICKNAME = "renren_user_nickname";
}
