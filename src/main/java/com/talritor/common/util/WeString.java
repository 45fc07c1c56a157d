/*
 * String helpers: URL parameter extraction, base64 and user-ID encoding, MD5 hex digests, compact
 * log text for XML, lists and maps, and date formatting. getTimeLongFromUrl builds on
 * getValueFromUrl and the shared date parser. decodeUserId undoes encodeUserId through
 * base64Decode and WeMath.IntegerValue. Most failures are caught and turned into empty strings or
 * zero.
 */
package com.talritor.common.util;
import com.talritor.tvguide.MobeeLog;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class WeString {	
	/**
	 * The shared parser used by getTimeLongFromUrl; its pattern matches the output of
	 * Utils.getLocalTimeStr.
	 */
	static private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	public static String getValueFromUrl(String url, String key) {
		
		String value = "";

		if (url != null && url.length() > 0 && url.contains(key)) {
			// Takes the text after the first parameter named key and its "=", up
			// to the next "&". For example, "a=1&b=2" with key "b" gives "2".
			String token = key + "=";
			int sPos = url.indexOf(token);
			// Skips matches that sit inside a longer name. For key "b" in "xb=1&b=2", the first
			// hit at index 1 follows an 'x', so the search moves on to index 6. A match at index 0
			// is accepted, and no match leaves "".
			while (sPos > 0 && url.charAt(sPos - 1) != '?' && url.charAt(sPos - 1) != '&')
				sPos = url.indexOf(token, sPos + 1);
			if (sPos >= 0) {
				value = url.substring(sPos + token.length());
				int sPos2 = value.indexOf("&");
				if (sPos2 >= 0)
					value = value.substring(0, sPos2);
			}
		}

		return value;
	}
	
	public static long getTimeLongFromUrl(String url, String key) {

		long time = 0;

		String time_str = getValueFromUrl(url, key);
		
		if (time_str != null && time_str.length() >= 1) {
			try {
				
				// Decoding first lets an encoded value, with the space as "+" or %20, parse; a
				// missing or unparseable value returns 0.
				time_str = URLDecoder.decode(time_str, "UTF-8");
				Date date = format.parse(time_str);
				time = date.getTime();
			} catch (Exception e) {
				MobeeLog.logDebug("parse time failed, e: " + e.toString());
			}
			
		}

		return time;
	}
	
	public static String encodeUserId(long userid) {
		
		String ret_str = "";
		try {
			// Doubles the ID and base64-encodes its decimal text, so 5 becomes "10" before
			// encoding.
			ret_str = base64Encode(String.valueOf(userid << 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_str;
	}
	
	public static long decodeUserId(String strid) {
		
		long userid = 0;
		try {
			// IntegerValue parses only the int range, so a larger decoded value throws there and
			// the result stays 0; otherwise the value is halved.
			userid = WeMath.IntegerValue(base64Decode(strid));
			userid = userid>>1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userid;
	}
	
	public static String base64Encode(String str) {
		
		String base64_str = "";
		if (str != null) {
			try {
				// Uses the platform default charset. Base64.DEFAULT wraps long output with
				// newlines, and trim removes only the trailing newline.
				base64_str = Base64.encodeToString(str.getBytes(), Base64.DEFAULT).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return base64_str;
	}
	
	public static String base64Decode(String base64_str) {
		
		String ret_str = "";
		if (base64_str != null) {
			try {
				// Invalid base64 throws and is caught, which gives "".
				byte[] b = Base64.decode(base64_str, Base64.DEFAULT);
				ret_str = new String(b).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret_str;
	}
	
	public static String echoXml(String str) {
		
		String echo_str = "";
		try {
			// Removes CR, LF and tab, then collapses each run of spaces, so "<a>\n  <b/>" becomes
			// "<a> <b/>"; null gives "".
			echo_str = str.replaceAll("[\r\n\t]", "");
			echo_str = echo_str.replaceAll("[ ]+", " ");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return echo_str;
	}

	public static String echoList(List<NameValuePair> nameValues) {
		
		String echo_str = "";
		
		if (nameValues != null) {
			for (NameValuePair namevalue : nameValues) {
				if (!echo_str.equals(""))
					echo_str += ", ";
				// Builds "name value, name value", adding the separator only after the first pair.
				echo_str += namevalue.getName() + " " + namevalue.getValue();
			}
			
			return echo_str;
		}
		
		return echo_str;
	}

	public static String echoMap(Map map) {
		
		String echo_str = "";
		
		if (map != null) {
			
			Map.Entry entry;
			for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
				entry = (Map.Entry) iter.next();
				if (!echo_str.equals(""))
					echo_str += ", ";
				echo_str += entry.getKey().toString() + " " + entry.getValue().toString();
			}
			
			return echo_str;
		}
		
		return echo_str;
	}
	
	public static String StringValue(String text) {
		String value = "";
		if (text != null)
			value = text.trim();
		
		return value;
	}
	
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Each line ends with a space instead of its line break, so "a\nb" gives "a b ".
				// The stream is closed here even after a read error.
				sb.append(line + " ");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	public static String getNowDataTimeLongStr(){
		Date date = new Date();
		long timestame = date.getTime();
		return String.valueOf(timestame);
	}
	
	public static String getDataTimeStr(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return simpleDateFormat.format(date);
	}
	
	public static String getHourMinuteStr(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"HH:mm", Locale.CHINA);
		return  simpleDateFormat.format(date);
	}
	////////////////////////////////////////////////////////////////////////////////////////
	// time related
	public static String getHourMinuteStr(String time_str){
		// A space must come before the time, so "x 08:30:00" gives " 08:30" with the leading space
		// kept; no match gives "".
		String regEx = " \\d\\d:\\d\\d";  
		Pattern pat = Pattern.compile(regEx);  
		Matcher mat= pat.matcher(time_str);  
		if(mat.find()){
			return mat.group(0);
		}
		return "";
	}

	public static String md5_(String md5) {
		MessageDigest md;
		try {
			// 获得MD5摘要算法的 MessageDigest 对象
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char is cut to its low 8 bits instead of UTF-8 encoded, so the digest matches md5()
		// only for chars up to 0x7f.
		char[] ch = md5.toCharArray();
		byte[] byte1 = new byte[ch.length];
		for (int i = 0; i < ch.length; i++) {
			byte1[i] = (byte) ch[i];
		}
		// 使用指定的 byte 数组更新摘要
		byte[] byte2 = md.digest(byte1);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < byte2.length; i++) {
			// The mask turns a negative byte such as -1 into 255 before it is formatted.
			int val = ((int) byte2[i]) & 0xff;
			if (val < 16) {
				/**
				 * 如果数值小于16，则表示是一位，为形成两位的16进制数形式，需要在前面补0
				 */
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	
	public static String md5(String string) {
		String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes into 32 lowercase hex digits; a null string throws here and
            // is caught, which gives "".
            byte[] bytes = string.getBytes("UTF-8");
            byte[] hash = md.digest(bytes);
            
            StringBuilder hex = new StringBuilder(hash.length * 2);  
	        for (byte b : hash) {  
	            if ((b & 0xFF) < 0x10) hex.append("0");  
	            hex.append(Integer.toHexString(b & 0xFF));
	        }
	        
	        md5 = hex.toString();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return md5;
    }
}
