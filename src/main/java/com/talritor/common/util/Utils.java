/*
 * Static helpers for an Android app: lenient parsing of strings into numbers with caller defaults,
 * device and app identity lookups, screen metrics, storage discovery, network checks, and time and
 * hex conversions. Many methods catch their own failures, log them through the shared logger and
 * return a fixed fallback instead of throwing. Storage discovery is a chain. getStorageDirectories
 * reads the kernel mount table, getMediaDirectories makes sure the list is not empty,
 * findStorageDirectory ranks the entries by blocks in use, and getRootFilePath falls back to that
 * ranking when external storage is not mounted. Strings from getLocalTimeStr use the same pattern
 * that the string form of hasTimeElapsed parses.
 */
package com.talritor.common.util;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.Logger2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class Utils {
	private static final Logger2 log = LoggerFactory.getLogger();
	
	////////////////////////////////////////////////////////////////////////////////////////
	// General purpose
	public static int String2Int(String text, int defValue) {
		// Null or empty text keeps defValue. Text that cannot be parsed, such as "12a" or " 5"
		// (parseInt does not trim), is logged and also gives defValue.
		int ret = defValue;
		if (text != null && text.length() >= 1) {
			try {
				ret = Integer.parseInt(text);
			} catch (Exception ex) {
				log.logError("parse string to integer exception, ex: " + ex.toString());
			}
		}

		return ret;
	}
	
	public static long String2Long(String text, long defValue) {
		// Follows the same rule as String2Int; "1.5" gives defValue because parseLong accepts no
		// fraction.
		long ret = defValue;
		if (text != null && text.length() >= 1) {
			try {
				ret = Long.parseLong(text);
			} catch (Exception ex) {
				log.logError("parse string to long exception, ex: " + ex.toString());
			}
		}

		return ret;
	}
	
	public static float String2Float(String text, float defValue) {
		// Unlike the integer parsers, parseFloat trims surrounding whitespace, so " 2.5" parses;
		// other text it cannot parse gives defValue.
		float ret = defValue;
		if (text != null && text.length() >= 1) {
			try {
				ret = Float.parseFloat(text);
			} catch (Exception ex) {
				log.logError("parse string to float exception, ex: " + ex.toString());
			}
		}

		return ret;
	}

	public static String parseString(String text, String defValue) {
		String value = defValue;
		if (text != null && text.length() >= 1)
			value = text;

		return value;
	}
	
	public static boolean languageIsEnglish(Context ctx) {
		// The result depends only on the language reported by ResourceInitMng. Only the exact
		// value "en" counts, so "en-US" or null is not English.
		boolean isEnglish = false;
		if ("en".equals(ResourceInitMng.instance().getSystemLanguage()))
			isEnglish = true;
		return isEnglish;
	}
	
	public static String getLanguageString(Context context) {
		String lang = "zhcn";

		if ("en".equals(ResourceInitMng.instance().getSystemLanguage()))
			lang = "en";

		return lang;
	}
	
	/**
	 * 获取屏幕参数<br>
	 * @param ctx
	 * @return
	 */
	public static String getScreenParam(Context ctx){
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		StringBuilder sb = new StringBuilder();
		// Produces "width xheight", for example "1280 x720"; the only space sits before the x.
		sb.append(display.getWidth()).append(" x").append(display.getHeight());
		return sb.toString();
	}

	/**
	 * 获取屏幕宽度<br>
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 获取屏幕高度<br>
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}
	
	/**
	 * 获取屏幕密度<br>
	 * @param context
	 * @return
	 */
	public static float getScreenDensity(Context context){
		float density = 1;
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			density = displayMetrics.density;
		} catch (Exception e) {
			log.logError("Exception " + e.toString());
		}
		
		return density;
	}

	/**
	 * 获取当前软件的版本号<br>
	 * @param context
	 * @return
	 */
	public static int getAppVersinNumber(Context context) {
		// Gives 10000 when the package lookup fails or versionCode is zero or negative.
		int version = 10000;
		
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int v = packageInfo.versionCode;
			if (v > 0)
				version = v;
		} catch (Exception ex) {
			log.logError("Exception " + ex.toString());
		}
		
		return version;
	}

	/**
	 * 获取当前软件版本名<br>
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String version = "01.00.00";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			String v = packageInfo.versionName;
			if (v != null && v.length() > 0)
				version = v;
		} catch (Exception ex) {
			log.logError("Exception " + ex.toString());
		}

		return version;
	}

	public static String getDeviceId(Context ctx){
		// Tries three identity sources in order: the subscriber ID, then the device ID, then
		// ANDROID_ID joined with the Wi-Fi MAC with its colons removed. Any exception along the
		// way resets the result to an empty string.
		String ret = "";
		String tempID = ""; 

		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			ret = tm.getSubscriberId();
			// Logs only whether each source is present, not the identifiers themselves.
			Log.i("", "imsi:" + (tm.getSubscriberId() != null) + ",sim:" + (tm.getSimSerialNumber() != null) + ",devId:" + (tm.getDeviceId() != null) + ",mac:" + (getMobileMacAddr(ctx) != null));
			
			if (ret == null || ret.length() < 1){
				ret = tm.getDeviceId();
				if (ret == null || ret.length() < 1) {
					tempID = Settings.System.getString(ctx.getContentResolver(), 
							android.provider.Settings.Secure.ANDROID_ID);
					String macAddr = getMobileMacAddr(ctx);
					if (macAddr != null)
						macAddr = macAddr.replaceAll(":", "");
					tempID = tempID + macAddr;
					ret = tempID;
				}
			}
			
			Log.i("", "imsi final:" + (ret != null));
		} catch (Exception ex) {
			log.logError("Exception get imsi error " + ex.toString());
			ex.printStackTrace();
			ret = "";
		}
		
		return ret;
	}

	public static int getDeviceMark(Context context) {
		// Hashes "and" plus the device ID. When the ID is missing or the lookup throws, "temp" is
		// used instead, so all such devices get the hash of "andtemp".
		String deviceId = "";
		
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if (deviceId == null || deviceId.length() < 1) {
				deviceId = "temp";
			}
		} catch (Exception ex) {
			log.logError("Exception " + ex.toString());
			
			deviceId = "temp";
		}
		deviceId = "and" + deviceId;
		
		int hash = deviceId.hashCode();
		hash = Math.abs(hash);
		
		return hash;
	}
	
	public static String getMobileMacAddr(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	////////////////////////////////////////////////////////////////////////////////////////
	// Storage

	/**
	 * 判断sd卡是否存在<br>
	 * 
	 * @return
	 */
	public static boolean hasSDCard() {
		// Only MEDIA_MOUNTED counts as present; a read-only mount or any other state gives false.
		boolean hasCard = true;

		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			log.logError("No sdcard");
			hasCard = false;
		}

		return hasCard;
	}

	/**
	 * 获取系统SDCARD的根路径<br>
	 * 
	 * @return
	 */
	public static String getRootFilePath() {
		// Both branches end with "/" so callers can append file names directly.
		if (hasSDCard())// SD卡根目录
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		else
			// 系统根目录
			return findStorageDirectory() + "/";

	}

	public static String[] getStorageDirectories() {
	    // Final set of paths
	    String[] rv = null;
	    BufferedReader bufReader = null;
	    try {
	        bufReader = new BufferedReader(new FileReader("/proc/mounts"));

	        ArrayList<String> list = new ArrayList<String>();

	        // The primary external path always goes first, so the duplicate check below never adds
	        // it a second time.
	        list.add(Environment.getExternalStorageDirectory().getPath());
	        String line;
	        while ((line = bufReader.readLine()) != null) {
	            if (line.contains("vfat") || line.contains("exfat") ||
	                    line.contains("/mnt") || line.contains("/Removable")) {
	                // For the line "/dev/block/vold/179:33 /mnt/sdcard2 vfat rw 0 0", the kept
	                // token is "/mnt/sdcard2".
	                StringTokenizer tokens = new StringTokenizer(line, " ");
	                String s = tokens.nextToken();
	                s = tokens.nextToken(); // Take the second token, i.e. mount point

	                if (list.contains(s))
	                    continue;

	                // Accepts only vold-mounted volumes. It excludes tmpfs and device-mapper
	                // sources and the secure, shell, asec and obb mount points.
	                if (line.contains("/dev/block/vold")) {
	                    if (!line.startsWith("tmpfs") &&
	                            !line.startsWith("/dev/mapper") &&
	                            !s.startsWith("/mnt/secure") && 
	                            !s.startsWith("/mnt/shell") &&
	                            !s.startsWith("/mnt/asec") &&
	                            !s.startsWith("/mnt/obb")) {
	                        list.add(s);
	                    }
	                }
	            }
	        }

	        rv = new String[list.size()];
	        for (int i = 0;i < list.size();i++)
	            rv[i] = list.get(i);
	    } catch (FileNotFoundException e) {
	        log.logError("FileNotFoundException " + e.toString());
	    } catch (IOException e) {
	        log.logError("IOException " + e.toString());
	    }
	    finally {
	        if (bufReader != null) {
	            try {
	                bufReader.close();
	            } catch (IOException e) {
	            }
	        }
	    }
	    return rv;
	}

	public static String[] getMediaDirectories() {
		ArrayList<String> list = new ArrayList<String>();

		// The result is never empty: a successful scan already starts with the primary path, and a
		// failed scan is replaced by that path alone.
		String[] storageDirs = getStorageDirectories();
		if (storageDirs != null)
			list.addAll(Arrays.asList(storageDirs));
		else
			list.add(Environment.getExternalStorageDirectory().getPath());
		return list.toArray(new String[list.size()]);
	}

	public static File findStorageDirectory() {
		File dir = null;
		String[] dirs = getMediaDirectories();
		if (dirs.length > 1) {
			String temp;
			// 按储存卡的已用块数由高到低排序
			for (int i = 0; i < dirs.length - 1; i++) {
				// Whenever a later entry has at least as many used blocks, it is swapped into slot
				// i, so slot i ends with the largest remaining value. For example, used counts [5,
				// 9, 7] become [9, 5, 7] when i = 0, then [9, 7, 5].
				for (int j = i; j < dirs.length; j++) {
					if (usableBlocks(dirs[i]) <= usableBlocks(dirs[j])) {
						// 交换
						temp = dirs[j];
						dirs[j] = dirs[i];
						dirs[i] = temp;
					}
				}
				// Keeps the first directory in ranked order that exists.
				File temp_dir = new File(dirs[i]);
				if (dir == null && temp_dir.exists() == true)
					dir = temp_dir;
			}
			// The outer loop stops before the last slot, so that slot is checked here.
			File last_dir = new File(dirs[dirs.length - 1]);
			if (dir == null && last_dir.exists() == true)
				dir = last_dir;

			return dir;
		} else {
			// With a single entry, the result is null if that path does not exist.
			File temp_dir = new File(dirs[0]);
			if (temp_dir.exists() == true)
				dir = temp_dir;
			return dir;
		}
	}

	/**
	 * 获得存储卡已用的块数（总块数减去可用块数）
	 * 
	 * @param sPath
	 * @return 已用块数
	 */
	private static long usableBlocks(String sPath) {
		// Returns the number of blocks in use (total minus available), counted in blocks, not
		// bytes.
		StatFs statFs = new StatFs(sPath);
		Long blockSize = Long.valueOf(statFs.getBlockSize());
		Long totalBlocks = Long.valueOf(statFs.getBlockCount());
		Long availableBlocks = Long.valueOf(statFs.getAvailableBlocks());
		Long usableBlocks = Long.valueOf(totalBlocks - availableBlocks);

		return usableBlocks;
	}

	/**
	 * 获取wifi网络的可用性
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isWifiAvailable(Context ctx) {
		// Checks that the Wi-Fi radio is enabled, not that it is connected. The enabling,
		// disabling and unknown states give false, as does a missing WifiManager.
		boolean ret = false;
		WifiManager wifiMng = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		if (wifiMng != null) {
			int stat = wifiMng.getWifiState();
			if (WifiManager.WIFI_STATE_ENABLED == stat) {
				ret = true;
			} else {
				log.logInfo("wifi network is inavailable");
			}
		}

		return ret;
	}

	/**
	 * 检查所有网络的可用性
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectMng = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true at the first network in the CONNECTED state; a null array or no connected
		// entry gives false.
		NetworkInfo[] ntInfo = connectMng.getAllNetworkInfo();

		if (null != ntInfo) {
			for (int i = 0; i < ntInfo.length; i++) {
				if (ntInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					log.logInfo(ntInfo[i].getTypeName() + " is available");
					return true;
				}
			}
		}

		log.logInfo("any network is inavailable");
		return false;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	// time related
	public static String getLocalTimeStr() {
		Calendar ca = java.util.Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return fmt.format(ca.getTime());
	}
	
	public static long getLocalTime() {
		return System.currentTimeMillis();
	}
	
	/**
	 * 判断当前时间与上次时间是否超过指定的间隔<br>
	 * 
	 * @param elapsed
	 *            间隔(分钟)
	 * @param oldTime
	 *            旧时间
	 */
	public static boolean hasTimeElapsed(int elapsed, long oldTime) {
		// elapsed is in minutes, and an oldTime of zero or less counts as never set and gives
		// true. The difference is absolute, so a future oldTime is treated the same way. For
		// example, elapsed 30 is 1,800,000 ms, so a gap of 1,000,000 ms gives false.
		boolean yes = true;
		
		if(oldTime > 0){
			long curTime = getLocalTime();				
			long diff = Math.abs(curTime - oldTime);
			// The 60L literal makes the product a long, so a large elapsed does not overflow an
			// int.
			if(diff < elapsed * 60L * 1000L)
				yes = false;
		}
		
		return yes;
	}
	
	public static boolean hasTimeElapsed(int elapsed, String oldTimeStr) {
		// Null, empty or unparseable text gives true, the same as a gap of at least elapsed
		// minutes.
		boolean yes = true;

		if(oldTimeStr != null && oldTimeStr.length() >= 1){
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = format.parse(oldTimeStr);
				long oldTime = date.getTime();
				long curTime = getLocalTime();
				
				log.logDebug("Time elapsed " + (curTime - oldTime) / 1000f / 60 + " minutes. Elapsed: " + elapsed + " minutes");
				
				long diff = Math.abs(curTime - oldTime);	
				if(diff < elapsed * 60L * 1000L)
					yes = false;
			} catch (ParseException e) {
				log.logInfo("parseException, ex: " + e.toString());
			}
		}
							
		return yes;
	}
	
	public static String toHexString(String s)
	{
	    // Each char becomes its hex code with no padding: "AB" gives "4142", but "\n" gives only
	    // "a". Pairs line up only for chars from 0x10 to 0xff.
	    String str="";
	    for (int i=0;i<s.length();i++)
	    {
	        int ch = (int)s.charAt(i);
	        String hex = Integer.toHexString(ch);
	        str = str + hex;
	    }
	    return str;
	}
	
	public static String toStringHex(String s)
	{
	    // Turns hex pairs back into a string: "0x4142" becomes the bytes 0x41 0x42, which decode
	    // as UTF-8 to "AB". An odd trailing digit is dropped by the length/2 sizing, and a pair
	    // that is not valid hex leaves that byte as 0 after logging.
	    if(s.startsWith("0x"))
	    {
	        s= s.substring(2);
	    }
	    byte[] baKeyword = new byte[s.length()/2];
	    for(int i = 0; i < baKeyword.length; i++)
	    {
	        try
	        {
	            baKeyword[i] = (byte)(0xff & Integer.parseInt(s.substring(i*2, i*2+2),16));
	        }
	        catch (Exception e)
	        {
	            log.logInfo("Exception, e: " + e.toString());
	        }
	    }
	    try
	    {
	        s = new String(baKeyword, "utf-8");//使用UTF-8编码
	    }
	    catch (Exception e)
	    {
	        log.logInfo("Exception, e: " + e.toString());
	    }
	    return s;
	}
	
	public static String UrlToUTF8(String value) {
		// Null or empty input gives "". Otherwise it uses form encoding, so a space becomes "+"
		// and each non-ASCII character becomes its UTF-8 bytes as %XX.
		String result = "";
		
		if (value != null && value.length() >= 1) {
			try {
				result = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
