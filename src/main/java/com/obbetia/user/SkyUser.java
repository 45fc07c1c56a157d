/*
 * Static helpers for user data: MD5 hashing of passwords and reading or writing config entries
 * through the remote SkyServiceCenter.userService. When that service is null, getConfig returns
 * null and setConfig does nothing.
 */
package com.obbetia.user;

import android.os.RemoteException;

import com.obbetia.service.SkyServiceCenter;
import com.obbetia.utils.MD5;

public class SkyUser {
	/** 家庭ID */
	public static final int FAMILY_ID = 0;
	/** 无效的用户 */
	public static final int INVALID_USER_ID = -1;
	
	/** 密码MD5加密 */
	public static String encryptPwd(String pwdString){
		return MD5.md5s(pwdString);
	}
	/** 取得配置项 */
	public static String getConfig(String key){
		if(SkyServiceCenter.userService != null)
			try {
				return SkyServiceCenter.userService.getConfig(key);
			} catch (RemoteException e) {
				// Rethrown unchecked with the key in the message, so callers can tell a failed
				// remote call apart from the null returned when no service exists.
				throw new IllegalStateException("getConfig failed: " + key, e);
			}
		return null;
	}
	/** 设置配置项 */
	public  static void setConfig(String key, String value){
		if(SkyServiceCenter.userService != null)
			try {
				SkyServiceCenter.userService.setConfig(key, value);
			} catch (RemoteException e) {}
	}
}
