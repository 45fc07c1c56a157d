package com.talritor.tvguide;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;

public final class UrlParamUtils {

	private static SimpleDateFormat timeFormat = null;

	static {
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Returns 0 when timestart is absent or fails to parse. The value is URL-decoded before it is
	 * parsed as "yyyy-MM-dd HH:mm:ss".
	 */
	public static long parseStartTime(String url) {
		long returnValue = 0;
		String time = getQueryParam(url, "timestart");
		if (time != null && time.length() > 0) {
			try {
				time = URLDecoder.decode(time, "UTF-8");
				returnValue = timeFormat.parse(time).getTime();
			} catch (Exception ex) {
				MobeeLog.logDebug("parse time failed, e: " + ex.toString());
			}
		}
		return returnValue;
	}

	/**
	 * Matches the first occurrence of the key anywhere in the URL and skips one character for "=".
	 * For example, "x?timestart=5&b=1" gives "5". Returns "" when the key is absent.
	 */
	public static String getQueryParam(String url, String key) {
		String value = "";
		if (url != null && url.length() > 0 && url.contains(key)) {
			value = url.substring(url.indexOf(key) + key.length() + 1);
			int index = value.indexOf("&");
			if (index > 0) {
				value = value.substring(0, index);
			}
		}
		return value;
	}

}
