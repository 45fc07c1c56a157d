/*
 * Encodes a user id by doubling it, writing it as decimal text and Base64-encoding that text with
 * the Android codec; decoding reverses the steps. Any exception is swallowed, logged only when
 * SepgLog.IS_LOG_ON is set, and returned as "" or 0.
 */
package com.obbetia.sepg.service.common.util;

import android.util.Base64;

import com.obbetia.sepg.api.tools.SepgLog;

import java.util.Locale;

public class SecurityUtil {

	/**
	 * Prints an encode/decode round trip for a sample id.
	 */
	public static void main(String[] args) {
		long userId = 117180;
		String encode = encodeUserId(userId);
		System.out.println(encode);
		userId = decodeUserId(encode);
		System.out.println(userId);
	}
	
	public static String encodeUserId(long userId) {
		String ret_str = "";
		try {
			// Shifting left doubles the id, e.g. 117180 becomes "234360" before encoding.
			ret_str = base64Encode(""+(userId << 1));
		}
		catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return ret_str;
	}
	
	public static long decodeUserId(String base64str) {
		long userId = 0;
		try {
			// Arithmetic right shift halves the value back; a failed decode yields "", which
			// LongValue turns into 0.
			userId = LongValue(base64Decode(base64str)) >> 1;
		}
		catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return userId;
	}
	
	public static String base64Encode(String str) {
		String base64_str = "";
		
		if (str != null) {
			try {
	            byte[] b = Base64.encode(str.getBytes(), Base64.DEFAULT);
	            // trim() drops the line break that Base64.DEFAULT appends.
	            base64_str = new String(b).trim();
			}
			catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return base64_str;
	}

	public static String base64Decode(String base64_str) {
		String ret_str = "";
		
		if (base64_str != null) {
			try {
	            byte[] b = Base64.decode(base64_str, Base64.DEFAULT);
	            ret_str = new String(b).trim();
			}
			catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return ret_str;
	}

    /**
     * Strips every character except digits and '-', e.g. "a12b" gives 12; "true" in any case gives
     * 1 and an empty result gives 0. Text such as "1-2" or an out-of-range number makes parseLong
     * throw NumberFormatException to the caller.
     */
    public static long LongValue(String str) {
		long value = 0;
		
		if (str != null) {
			String tmp = str.replaceAll("[^\\d\\-]", "");
			if (str.toLowerCase(Locale.ENGLISH).equals("true")) {
				tmp = "1";
			}
			else if (tmp.equals("")) {
				tmp = "0";
			}
			value = Long.parseLong(tmp);
		}
		
		return value;
    }
	
	
}
