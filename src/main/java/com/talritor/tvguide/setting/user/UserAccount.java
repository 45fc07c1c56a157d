/*
 * Mutable holder for one user's profile: name, password, sex, age, email, mobile, linked
 * third-party IDs, and an access token with its expiry. Both constructors set the name and
 * password and start every profile field as an empty string, so those getters return "" rather
 * than null until a setter runs. The constructors differ only in whether the token and expiry are
 * supplied. Each allocation is reported to MobeeLog.
 */
package com.talritor.tvguide.setting.user;

import com.talritor.tvguide.MobeeLog;

/**
 *用户账号
 */
public class UserAccount {
	private String strUserName;
	private String strUserPwd;
	private String strSex;
	private String strAge;
	private String strEmail;
	private String strMobile;
	private String strSinaID;
	private String strQQID;
	private String strRenrenID;
	private String token;
	private long expires;
	
	public UserAccount(String userName, String userPwd, String token,long expires){
		MobeeLog.logAlloc(this);
		this.strUserName = userName;
		this.token = token;
		this.expires = expires;
		// The password goes through setUserPwd, so any logic added there also applies at
		// construction.
		setUserPwd( userPwd);
		this.strSex = "";
		this.strAge = "";
		this.strEmail = "";
		this.strMobile = "";
		this.strSinaID = "";
		this.strQQID = "";
		this.strRenrenID = "";
	}
	
	/**
	 * Use this constructor when no token is known; it leaves token null and expires at -1.
	 */
	public UserAccount(String userName, String userPwd){
		MobeeLog.logAlloc(this);
		this.strUserName = userName;
		setUserPwd( userPwd);
		this.strSex = "";
		this.strAge = "";
		this.strEmail = "";
		this.strMobile = "";
		this.strSinaID = "";
		this.strQQID = "";
		this.strRenrenID = "";
		this.token = null;
		this.expires = -1;
	}
	
	
	public String getUserName(){
		return strUserName;
	}
	public void setUserName(String strUserName){
		this.strUserName = strUserName;
	}
	public String getSex(){
		return strSex;
	}
	public void setSex(String strSex){
		this.strSex = strSex;
	}
	public String getAge(){
		return strAge;
	}
	public void setAge(String iAge){
		this.strAge = iAge;
	}
	public String getEmail(){
		return strEmail;
	}
	public void setEmail(String strEmail){
		this.strEmail = strEmail;
	}
	public String getMobile(){
		return strMobile;
	}
	public void setMobile(String strMobile){
		this.strMobile = strMobile;
	}
	public String getSinaID(){
		return strSinaID;
	}
	public void setSinaID(String strSinaID){
		this.strSinaID = strSinaID;
	}
	public String getQQID(){
		return strQQID;
	}
	public void setQQID(String strQQID){
		this.strQQID = strQQID;
	}
	public String getRenrenID(){
		return strRenrenID;
	}
	public void setRenrenID(String strRenrenID){
		this.strRenrenID = strRenrenID;
	}
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public String getUserPwd() {
		return strUserPwd;
	}

	public void setUserPwd(String strUserPwd) {
		this.strUserPwd = strUserPwd;
	}
}
