/*
 * Plain data holder for one app's icon, names, package, status, usage count, launch activity,
 * version, apk path and update flag.
 */
package com.obbetia.app;

import android.graphics.drawable.Drawable;

public class SkyAppInfo {
	public Drawable icon;
	public String appName = "";
	public String pname = "";
	public SkyAppStatus status;
	public int usedTimes;
	public String mainActivity = "";
	public String versionName = "";
	public int versionCode = 0;
	public String apkPath = "";
	public int minSdkVersion = 0;
	public boolean needUpdate = false;
}
