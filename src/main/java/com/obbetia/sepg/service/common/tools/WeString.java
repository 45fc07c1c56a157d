/*
 * Static string helpers used across the service: URL, Base64 and MD5 encoding, joining lists and
 * maps into log text, reading an asset file as text, formatting times and picking a file suffix.
 * The methods share no state and are independent, except that getAssetsText hands its opened
 * stream to convertStreamToString, which reads and closes it. Most helpers catch their own
 * exceptions and return an empty string instead, printing the stack trace only when
 * SepgLog.IS_LOG_ON is set.
 */
package com.obbetia.sepg.service.common.tools;

import android.content.Context;
import android.util.Base64;

import com.obbetia.sepg.api.tools.SepgLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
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
	 * Any exception yields an empty string; spaces become "+", so "a b" returns "a+b".
	 */
	public static String urlEncode(String param){
		String ret_str="";
		try {
			ret_str=URLEncoder.encode(param, "UTF-8").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_str;
	}	
	
	public static String base64Encode(String str) {
		String base64_str = "";
		if (str != null) {

			try {
				// getBytes() uses the platform default charset; Base64.DEFAULT wraps long output
				// with newlines, and trim only strips the trailing one, so "abc" gives "YWJj".
				final byte[] b = Base64.encode(str.getBytes(), Base64.DEFAULT);
				base64_str = new String(b).trim();
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return base64_str;
	}

	public static String base64Decode(String str) {
		String base64_str = "";
		if (str != null) {

			try {
				final byte[] b = Base64.decode(str, Base64.DEFAULT);
				// Decoded bytes are read with the default charset and trimmed, so whitespace at
				// either end of the decoded text is lost.
				base64_str = new String(b).trim();
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return base64_str;
	}
	
	public static String echoXml(String msg) {
		String str = "";
		try {
			// Tabs and line breaks are removed before runs of spaces shrink to one, so "<a>\n
			// <b/>" becomes "<a> <b/>"; a null msg gives "".
			str = msg.replaceAll("[\r\n\t]", "").replaceAll("[ ]+", " ");
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public static String combineList(List<String> list) {
		String str = "";
		for (String one : list) {
			// The separator test looks at the text built so far, so an empty first element adds no
			// comma: ["", "b"] gives "b".
			if (!str.equals("")) {
				str += ",";
			}
			str += one;
		}
		return str;
	}

	public static String echoList(List<NameValuePair> list) {
		String str = "";
		if (list != null) {
			for (NameValuePair nvp : list) {
				if (!str.equals("")) {
					str += ", ";
				}
				// Pairs are joined as "name value", so two pairs give "k1 v1, k2 v2".
				str += nvp.getName() + " " + nvp.getValue();
			}
		}
		return str;
	}

	public static String echoMap(Map map) {
		String str = "";
		if (map != null) {
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (!str.equals("")) {
					str += ", ";
				}
				// A null key or value throws a NullPointerException here, which this method does
				// not catch.
				str += entry.getKey().toString() + " "
						+ entry.getValue().toString();
			}
		}
		return str;
	}

	public static String StringValue(String s) {
		if (s == null) {
			return "";
		}
		return s.trim();
	}

	public static String getAssetsText(Context mActivity, String file_name) {
		String ret_str = "";
		InputStream is = null;
		try {
			is = mActivity.getAssets().open(file_name);
			// If the asset cannot be opened, "" is returned.
			ret_str = convertStreamToString(is);
		} catch (IOException e) {
			// Error in opening file
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return ret_str;
	}

	
	public static String convertStreamToString(InputStream is) {
		// Reads with the default charset, and each line ends with one space, so "a\nb" becomes "a
		// b ".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + " ");
			}
		} catch (IOException e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public static String getNowDataTimeLongStr() {
		Date date = new Date();
		// Milliseconds since the epoch, as decimal text.
		long timestame = date.getTime();
		return timestame + "";
	}

	public static String getDataTimeStr(Date date) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads; the device's default time zone applies.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		return sdf.format(date);
	}
	
	public static String getHourMinuteStr(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
				Locale.CHINA);
		return sdf.format(date);
	}

	public static String getHourMinuteStr(String dataTimeStr) {
		// The match must begin with a space and keeps it, so "d 09:30:15" returns " 09:30".
		String regEx = " \\d\\d:\\d\\d";
		Pattern pat = Pattern.compile(regEx);
		Matcher mat = pat.matcher(dataTimeStr);
		if (mat.find()) {
			return mat.group(0);
		} else {
			return "";
		}

	}

	public static String md5(String text) {
		MessageDigest msgDigest = null;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
			// Without an MD5 provider the result is "".
			return "";
		}

		byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
		byte[] digest = msgDigest.digest(bytes);
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// The mask turns a signed byte into 0..255, so -1 becomes 255 ("ff"); the output is
			// always 32 lowercase hex digits.
			int value = digest[i] & 0x000000FF;
			if (value < 16) {
				hexString.append("0"); // pad single hex digits with a leading 0
			}
			hexString.append(Integer.toHexString(value));
		}
		return hexString.toString();
	}

	public static String getFileSubfix(String path) {
		String subfix = "";
		try {
			if (path != null) {
				int dot_pos = path.lastIndexOf(".");
				// The suffix is taken only if the last dot is not at index 0 and is at most three
				// characters long: "x.mp4" gives "mp4", "a.jpeg" gives "". A dot in a directory
				// name also counts as the last dot.
				if (dot_pos > 0 && dot_pos < path.length()
						&& path.length() - path.lastIndexOf(".") < 5) {
					subfix = path.substring(dot_pos + 1, path.length());
					// Characters that are not letters or digits are stripped from the suffix.
					subfix = subfix.replaceAll("[^0-9a-zA-Z]", "");
				}
			}
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}

		}
		return subfix;
	}
}
