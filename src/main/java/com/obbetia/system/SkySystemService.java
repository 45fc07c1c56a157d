/*
 * A shared instance that forwards environment and app install or uninstall calls to the remote
 * system proxy in SkyServiceCenter.systemService, and also reports device memory. The static field
 * is read on every call, so forwarding works only after the service center has bound that
 * interface and stops after unbindServices clears it. A call made while the field is null or when
 * a remote call fails is dropped rather than thrown.
 */
package com.obbetia.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.RemoteException;

import com.obbetia.logger.Logger;
import com.obbetia.service.SkyServiceCenter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class SkySystemService {
	private static SkySystemService instance = null;
	private HashMap<String, String> envVars = new HashMap<String, String>();
	
	public static SkySystemService getService() {
		if( instance == null ) {
			instance = new SkySystemService();
		}
		
		return instance;
	}
	
	//读取系统属性
	//setEnv  getEnv
	public void setEnv(String env_name, String env_value) {
		// setEnv logs both the not-connected case and a remote failure. Neither reaches the
		// caller.
		if( SkyServiceCenter.systemService != null ) {
			try {
				SkyServiceCenter.systemService.setEnv( env_name, env_value);
			} catch (RemoteException e) {
				Logger.warning("setEnv failed for " + env_name + ": " + e);
			}
		} else {
			Logger.warning("System service not connected");
		}
	}
	
	/**
	 * Returns null when the service is not connected or the remote call throws. A caller cannot
	 * tell these apart from an unset variable.
	 */
	public String getEnv(String env_name) {
		String value = null;
		if( SkyServiceCenter.systemService != null ) {
			try {
				value = SkyServiceCenter.systemService.getEnv(env_name);
			} catch (RemoteException e) {
			}
		} else {
			Logger.warning("System service not connected");
		}
		
		return value;
	}
	
	//安装软件包
	public void installApp(String apkFile) {
		// When the service is not connected, the install calls do nothing and log nothing, unlike
		// setEnv.
		if( SkyServiceCenter.systemService != null ) {
			try {
				SkyServiceCenter.systemService.installApp(apkFile);
			} catch (RemoteException e) {
				Logger.warning("installApp failed for " + apkFile + ": " + e);
			}
		}
	}
	
	//静默安装软件包
	public void installAppSilent(String apkFile) {
		if( SkyServiceCenter.systemService != null ) {
			try {
				SkyServiceCenter.systemService.installAppSilent(apkFile);
			} catch (RemoteException e) {
				Logger.warning("installAppSilent failed for " + apkFile + ": " + e);
			}
		}		
	}
	
	//卸载指定包名的应用
	public void uninstallApp(String packageName) {
		// Both uninstall calls swallow remote errors without logging them.
		if( SkyServiceCenter.systemService != null ) {
			try {
				SkyServiceCenter.systemService.uninstallApp(packageName);
			} catch (RemoteException e) {
			}
		}		
	}
	
	//静默卸载指定包名的应用
	public void uninstallAppSilent(String packageName) {	
		if( SkyServiceCenter.systemService != null ) {
			try {
				SkyServiceCenter.systemService.uninstallAppSilent(packageName);
			} catch (RemoteException e) {
			}
		}			
	}
	
	/**
	 * Asks ActivityManager for current free memory. The result is in bytes.
	 */
	public long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
	}
	
	/**
	 * Reads only the first line of /proc/meminfo, which holds MemTotal. For example, "MemTotal:
	 * 2048000 kB" splits on whitespace into "MemTotal:", "2048000" and "kB".
	 */
	public long getTotalMemory() {
        long ret = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String[] arrayOfString = br.readLine().split("\\s+");
            for (String num : arrayOfString) {

            }
            // MemTotal is given in kB
            ret = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            br.close();
        } catch (IOException localIOException) {
        }
        return ret;		
	}
}
