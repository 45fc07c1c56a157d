/*
 * Process-wide slot for the current UserAccount; it is null until stored, and storing null clears
 * it.
 */
package com.talritor.tvguide.setting.user;

/**
 *业务控制类
 */
public class UserManage {
	private static UserAccount curUserAccount = null;
	
	public static UserAccount retrieveCurUserAccount(){
        return curUserAccount;
	}
	
	public static void storeCurUserAccount(UserAccount curUA){
		curUserAccount = curUA;
	}
	
}
