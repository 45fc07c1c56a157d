/*
 * Pulls query parameters out of URL strings and turns the timestart parameter into epoch
 * milliseconds.
 */
package com.talritor.tvguide;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;

public final class UrlParamUtils {

	private static SimpleDateFormat timeFormat = null;

	static {
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Returns 0 when timestart is absent or cannot be parsed. The value is URL-decoded as UTF-8
	 * first, so "%3A" becomes ":" and "+" becomes a space.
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
	 * Takes the value of the first parameter named key, up to the next "&". For example,
	 * "x?timestart=5&b=1" gives "5". Returns "" when the key is absent.
	 */
	public static String getQueryParam(String url, String key) {
		String value = "";
		if (url != null && url.length() > 0 && url.contains(key)) {
			String token = key + "=";
			int start = url.indexOf(token);
			// Skips matches inside a longer name. In "x?mytimestart=1&timestart=5" the first match
			// follows "y", so the search resumes and lands on the one after "&". A match at index
			// 0 is accepted as is, and -1 ends the loop with "" kept.
			while (start > 0 && url.charAt(start - 1) != '?' && url.charAt(start - 1) != '&') {
				start = url.indexOf(token, start + 1);
			}
			if (start >= 0) {
				value = url.substring(start + token.length());
				int index = value.indexOf("&");
				if (index >= 0) {
					value = value.substring(0, index);
				}
			}
		}
		return value;
	}

}
