/*
 * Loads the user's theme settings from SkyUser config keys when built, keeps them in fields that
 * the setters change only in memory, and writeInDb stores all eight values back under the same
 * keys.
 */
package com.obbetia.user;

public class SkyUserTheme {
	private int themeId=0;
	private int themeAlpha=0;
	private int themeBackGId=-1;
	private int hasTheme=0;
	private String userRole="";
	private String themeModule="";
	private String themeColors="";
	private String themeBackGPath="";
	public SkyUserTheme(){
		// Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric value,
		// so each number falls back: ID 0, alpha 100, background ID -1, state 0. These fallbacks
		// replace the field initializers.
		String tid=SkyUser.getConfig("USER_THEME_ID");
		try {
			themeId=Integer.parseInt(tid);
		} catch (NumberFormatException e) {
			themeId=0;
		}
		tid=SkyUser.getConfig("USER_THEME_ALPHA");
		try {
			themeAlpha=Integer.parseInt(tid);
		} catch (NumberFormatException e) {
			themeAlpha=100;
		}
		tid=SkyUser.getConfig("USER_THEME_GID");
		try {
			themeBackGId=Integer.parseInt(tid);
		} catch (NumberFormatException e) {
			themeBackGId=-1;
		}
		tid=SkyUser.getConfig("USER_THEME_STATE");
		try {
			hasTheme=Integer.parseInt(tid);
		} catch (NumberFormatException e) {
			hasTheme=0;
		}
		// The four string settings are copied as returned, with no fallback.
		themeModule=SkyUser.getConfig("USER_THEME_MODULE");
		userRole=SkyUser.getConfig("USER_USER_ROLE");				
		themeBackGPath=SkyUser.getConfig("USER_THEME_GPATH");
		themeColors=SkyUser.getConfig("USER_THEME_COLORS");
		
	}
	public int getUserThemeId(){
		return themeId;
	}
	public void setUserThemeId(int id){
		themeId = id;
	}
	
	public String getUserRole(){
		return userRole;
	}
	public void setUserRole(String role){
		userRole=role;
	}
	public int getUserThemeAlpha(){
		return themeAlpha;
	}
	public void setUserThemeAlpha(int alpha){
		themeAlpha = alpha;
	}
	public int getUserThemeBackGId(){
		return themeBackGId;
	}
	public void setThemeState(int hasTheme){
		this.hasTheme = hasTheme;
	}
	public int getThemeState(){
		return hasTheme;
	}
	public void setUserThemeBackGId(int id){
		themeBackGId = id;
	}
	public String getUserThemeModule(){
		return themeModule;
	}
	public void setUserThemeModule(String m){
		themeModule =m;
	}
	public String getUserThemeColors(){
		return themeColors;
	}
	public void setUserThemeColors(String c){
		themeColors =c;
	}
	public String getUserThemeBackGPath(){
		return themeBackGPath;
	}
	public void setUserThemeBackGPath(String p){
		themeBackGPath = p;
	}
	/**
	 * Numbers are stored as decimal text, which the constructor parses back; a later SkyUserTheme
	 * instance sees the values only after this call.
	 */
	public void writeInDb(){
		SkyUser.setConfig("USER_THEME_ID", themeId+"");
		SkyUser.setConfig("USER_USER_ROLE", userRole+"");
		SkyUser.setConfig("USER_THEME_ALPHA", themeAlpha+"");
		SkyUser.setConfig("USER_THEME_GID", themeBackGId+"");
		SkyUser.setConfig("USER_THEME_STATE", hasTheme+"");
		SkyUser.setConfig("USER_THEME_MODULE", themeModule);
		SkyUser.setConfig("USER_THEME_COLORS", themeColors);
		SkyUser.setConfig("USER_THEME_GPATH", themeBackGPath);
	}

}
