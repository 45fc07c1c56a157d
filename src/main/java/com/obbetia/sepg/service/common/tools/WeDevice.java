package com.obbetia.sepg.service.common.tools;

import android.content.Context;
import android.provider.Settings;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.api.tools.SepgUtil;

/**
 * 设备信息: 网络状态、设备标识、包名
 */
public class WeDevice {

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkAvailable(context, "");
	}

	/** The tag names the caller in the log when there is no network. */
	public static boolean isNetworkAvailable(Context context, String tag) {
		boolean ok = WeStatus.isNetworkConnected(context);
		if (!ok) SepgLog.w(tag + " network not available");
		return ok;
	}

	/** A stable id of this device: md5 of its ANDROID_ID (of the package name when it has none). */
	public static String hashId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			SepgLog.w("hashId " + e);
		}
		if (id == null || id.equals("")) id = context.getPackageName();
		return WeString.md5(id);
	}

	public static String getPackageName(Context context) {
		return SepgUtil.getPackageName(context);
	}
}
