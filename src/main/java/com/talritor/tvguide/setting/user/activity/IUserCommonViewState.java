/*
 * Shared bundle keys and state codes for the user settings screens. A state value under
 * BUNDLE_KEY_STATE chooses whether the screen edits email, phone or nickname, and the other keys
 * carry values between screens.
 */
package com.talritor.tvguide.setting.user.activity;

public interface IUserCommonViewState {
	//设置activity的状态的bundle key
	public final static String BUNDLE_KEY_STATE = "view_state";
	
	//接收值
	public final static String KEY_DATA = "key_data";
	
	//验证
	public final static String KEY_BOOLEAN_VERTIFY = "vertify";
	//用于传递email
	public final static String KEY_EMAIL = "email";
	//用于传递phone
	public final static String KEY_PHONE = "phone";
	//用于传递nickname
	public final static String KEY_NICKNAME = "nickname";
		
	//当前Activity的状态为设置邮箱
	public final static int USER_EMAIL_SET = 1; 
	//当前Activity的状态为设置手机
	public final static int USER_PHONE_SET = 2;	
	//当前Activity的状态为设置昵称
	public final static int USER_NICKNAME_SET = 3;
}
