package com.talritor.tvguide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * String helpers of the QQ Weibo client.
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Decodes a percent-encoded form value as UTF-8; a value that cannot be decoded is returned
	 * as given.
	 */
	public static String decode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
