/*
 * Static helpers about the device: language, screen metrics, where to store files, time checks,
 * network state, app version, number parsing and device identifiers. Storage lookup chains
 * getStoragePath, getLargestStorageDir, getMountedVolumes and getUsedStorage, and falls back
 * toward primary external storage at each step. Time strings share the "yyyy-MM-dd HH:mm:ss" form,
 * so output from getCurrentTimeString can be fed to isExpired.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import android.content.Context;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public final class DeviceUtils {

	private static final Logger2 log = LoggerFactory.getLogger();

	/**
	 * True only when the configured system language is exactly "en".
	 */
	public static boolean isEnglish() {
		ResourceInitMng config = ResourceInitMng.instance();
		return "en".equals(config.getSystemLanguage());
	}

	/**
	 * Falls back to 1.0 when reading the display metrics throws.
	 */
	public static float getDensity(Context ac) {
		float density = 1.0f;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) ac.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		} catch (Exception ex) {
			log.logError("Exception " + ex.toString());
		}
		return density;
	}

	public static int getScreenWidth(Context ac) {
		return ((WindowManager) ac.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Context ac) {
		return ((WindowManager) ac.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
	}

	/**
	 * Only the x has a space before it; for example, 720 and 1280 give "720 x1280".
	 */
	public static String getScreenSize(Context ac) {
		Display d = ((WindowManager) ac.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return d.getWidth() + " x" + d.getHeight();
	}

	/**
	 * The path ends with "/", or is null when no storage directory exists. The primary external
	 * storage is used when mounted; otherwise the directory from getLargestStorageDir is used.
	 */
	public static String getStoragePath() {
		String path = null;
		if (isSdCardMounted()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/";
		} else {
			File dir = getLargestStorageDir();
			path = dir != null ? dir + "/" : null;
		}
		return path;
	}

	/**
	 * Any state other than MEDIA_MOUNTED, including a read-only mount, returns false and logs "No
	 * sdcard".
	 */
	public static boolean isSdCardMounted() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			log.logError("No sdcard");
			return false;
		}
		return true;
	}

	/**
	 * Sorts the volume paths in place by used block count, most used first, and returns the first
	 * of them that exists.
	 */
	public static File getLargestStorageDir() {
		ArrayList<String> dirs = new ArrayList<String>();
		String[] array = null;

		// When /proc/mounts could not be read, only the primary external storage path is tried.
		String[] mountedDirs = getMountedVolumes();
		if (mountedDirs != null) {
			dirs.addAll(Arrays.asList(mountedDirs));
		} else {
			dirs.add(Environment.getExternalStorageDirectory().getPath());
		}

		File file = null;
		array = dirs.toArray(new String[dirs.size()]);
		String mainPath = "";
		// With several volumes, the outer loop stops before the final entry, so that entry is
		// checked after the loop.
		if (array.length > 1) {
			for (int i = 0; i < array.length - 1; i++) {
				for (int j = i; j < array.length; j++) {
					// Swaps on ties too, including j == i, where the swap changes nothing. With
					// used counts 10, 30, 20: pass i=0 moves 30 to the front, giving 30,10,20;
					// pass i=1 swaps 10 and 20, giving 30,20,10.
					if (getUsedStorage(array[i]) <= getUsedStorage(array[j])) {
						mainPath = array[j];
						array[j] = array[i];
						array[i] = mainPath;
					}
				}

				// the first existing directory in sorted order is kept
				File candidate = new File(array[i]);
				if (file == null && candidate.exists()) {
					file = candidate;
				}
			}
			File last = new File(array[array.length - 1]);
			if (file == null && last.exists()) {
				file = last;
			}
		} else {
			// A single path is kept only if it exists on disk.
			file = new File(array[0]);
			if (file == null || !file.exists()) {
				file = null;
			}
		}
		return file;
	}

	private static long getUsedStorage(String path) {
		StatFs stat = new StatFs(path);
		Long blockSize = Long.valueOf(stat.getBlockSize());
		Long blockCount = Long.valueOf(stat.getBlockCount());
		Long availableBlocks = Long.valueOf(stat.getAvailableBlocks());
		// Used blocks are total blocks minus available blocks; 1000 total and 250 available give
		// 750.
		return (blockCount - availableBlocks);
	}

	/**
	 * Returns null when /proc/mounts cannot be opened or a read fails. Otherwise the primary
	 * external storage path is always the first entry.
	 */
	private static String[] getMountedVolumes() {
		String[] volumesArray = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/mounts"));
			ArrayList<String> volumes = new ArrayList<String>();
			// Seeding the list with the primary path lets the duplicate check below drop that
			// path's own mount line.
			volumes.add(Environment.getExternalStorageDirectory().getPath());
			for (String line; (line = br.readLine()) != null;) {
				// This first filter keeps lines naming vfat, exfat, /mnt or /Removable. The checks
				// below then require a vold block device and drop tmpfs, device-mapper, and the
				// secure, shell, asec and obb mount points.
				if (!line.contains("vfat") && !line.contains("exfat")
						&& !line.contains("/mnt") && !line.contains("/Removable")) {
					continue;
				}
				// A /proc/mounts line is space-separated as device, mount point, file system type
				// and options, so the second token is the mount point.
				StringTokenizer tokens = new StringTokenizer(line, " ");
				@SuppressWarnings("unused")
				String unused = tokens.nextToken(); // device
				String mountPoint = tokens.nextToken(); // mount point
				if (volumes.contains(mountPoint)) {
					continue;
				}
				if (!line.contains("/dev/block/vold")) {
					continue;
				}
				if (line.startsWith("tmpfs")) {
					continue;
				}
				if (line.startsWith("/dev/mapper")) {
					continue;
				}
				if (mountPoint.startsWith("/mnt/secure")) {
					continue;
				}
				if (mountPoint.startsWith("/mnt/shell")) {
					continue;
				}
				if (mountPoint.startsWith("/mnt/asec")) {
					continue;
				}
				if (mountPoint.startsWith("/mnt/obb")) {
					continue;
				}
				volumes.add(mountPoint);
			}
			volumesArray = new String[volumes.size()];
			for (int i = 0; i < volumes.size(); i++) {
				volumesArray[i] = volumes.get(i);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
		}
		return volumesArray;
	}

	/**
	 * Any language other than "en" maps to "zhcn".
	 */
	public static String getLanguageCode() {
		ResourceInitMng config = ResourceInitMng.instance();
		if ("en".equals(config.getSystemLanguage())) {
			return "en";

		} else {
			return "zhcn";
		}
	}

	/**
	 * A time of zero or less always counts as timed out. The absolute difference is used, so a
	 * time in the future also expires once it is far enough ahead; min 5 means 300,000 ms.
	 */
	public static boolean isTimedOut(int min, long time) {
		boolean expired = true;
		if (time > 0) {
			long currentTime = System.currentTimeMillis();
			expired = Math.abs(currentTime - time) >= min * 60L * 1000L;
		}
		return expired;
	}

	/**
	 * Parses in the device's default time zone. Null, empty or unparseable text counts as expired.
	 * With expireTime 480, the result is true once 28,800,000 ms separate the two times in either
	 * direction.
	 */
	public static boolean isExpired(int expireTime, String currentTimeText) {
		boolean isExpired = true;
		if (currentTimeText != null && currentTimeText.length() > 0) {
			try {
				SimpleDateFormat parser = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = parser.parse(currentTimeText);
				long lastTime = date.getTime();
				long currentTime = System.currentTimeMillis();
				long tempTime = currentTime - lastTime;
				log.logDebug("Time elapsed " + tempTime / 1000.0f / 60.0f
						+ " minutes. Elapsed: " + expireTime + " minutes");
				isExpired = (Math.abs(tempTime) >= expireTime * 60L * 1000L);
			} catch (ParseException pex) {
				log.logIfEnabled("parseException, ex: " + pex.toString());
			}
		}
		return isExpired;
	}

	public static String getCurrentTimeString() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return parser.format(c.getTime());
	}

	/**
	 * True as soon as any network reports CONNECTED; the loop stops at the first such network.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean netState = false;
		@SuppressWarnings("static-access")
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(ctx.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = manager.getAllNetworkInfo();
		if (netInfo != null) {
			for (int i = 0; i < netInfo.length; i++) {
				if (netInfo[i].getState() != NetworkInfo.State.CONNECTED)
					continue;
				netState = true;
				log.logIfEnabled(netInfo[i].getTypeName() + " is available");
				break;
			}
		}
		if (!netState) {
			log.logIfEnabled("any network is inavailable");
		}
		return netState;
	}

	/**
	 * Returns "01.00.00" when the package lookup throws or the version name is null or empty.
	 */
	public static String getAppVersionName(Context ac) {
		String version = "01.00.00";
		try {
			version = ac.getPackageManager().getPackageInfo(
					ac.getPackageName(), 0).versionName;
			if (version == null || version.length() <= 0) {
				version = "01.00.00";
			}
		} catch (Exception ex) {
			log.logError("Exception " + ex.toString());
		}
		return version;
	}

	/**
	 * Null or empty input returns the default without logging. "12" gives 12, while "abc" logs the
	 * exception and gives the default.
	 */
	public static int parseIntOrDefault(String value, int defaultValue) {
		int returnValue = defaultValue;
		if (value != null && value.length() > 0) {
			try {
				returnValue = Integer.parseInt(value);
			} catch (Exception ex) {
				log.logError("parse string to integer exception, ex: "
						+ ex.toString());
			}
		}
		return returnValue;
	}

	/**
	 * Same rules as parseIntOrDefault, applied to long values.
	 */
	public static long parseLongOrDefault(String value, long defaultValue) {
		long returnValue = defaultValue;
		if (value != null && value.length() > 0) {
			try {
				returnValue = Long.parseLong(value);
			} catch (Exception ex) {
				log.logError("parse string to long exception, ex: "
						+ ex.toString());
			}
		}
		return returnValue;
	}

	/**
	 * Tries the subscriber id first, then the device id, then ANDROID_ID joined with the Wi-Fi MAC
	 * address with its colons removed. Any exception yields "". The log lines record only whether
	 * each value is present, never the value itself.
	 */
	public static String getSubscriberId(Context ac) {
		String subscriberId = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) ac
					.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = mTelephonyMgr.getSubscriberId();

			String deviceId = mTelephonyMgr.getDeviceId();
			String imsi = mTelephonyMgr.getSubscriberId();
			String sim = mTelephonyMgr.getSimSerialNumber();
			Log.i("", "imsi:" + (imsi != null) + ",sim:" + (sim != null)
					+ ",devId:" + (deviceId != null) + ",mac:"
					+ (getMacAddress2(ac) != null));
			if (subscriberId == null || subscriberId.length() <= 0) {
				subscriberId = deviceId;
				if (subscriberId == null || subscriberId.length() <= 0) {
					String byteStr = Settings.System.getString(
							ac.getContentResolver(), Settings.Secure.ANDROID_ID);
					String deviceIdMaker = getMacAddress2(ac);
					if (deviceIdMaker != null) {
						deviceIdMaker = deviceIdMaker.replaceAll(":", "");
					}
					// String concatenation writes a null part as the text "null".
					subscriberId = byteStr + deviceIdMaker;
				}
			}
			Log.i("", "imsi final:" + (subscriberId != null));
		} catch (Exception ex) {
			log.logError("Exception get imsi error " + ex.toString());
			ex.printStackTrace();
			subscriberId = "";
		}
		return subscriberId;
	}

	private static String getMacAddress2(Context ctx) {
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Prefixes the device id with "and", using "temp" when the id is missing or the lookup throws.
	 * Math.abs then maps every hash except Integer.MIN_VALUE to a non-negative value.
	 */
	public static int getDeviceIdHash(Context ac) {
		String deviceId = "temp";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) ac
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = mTelephonyMgr.getDeviceId();
			if (deviceId == null || deviceId.length() <= 0) {
				deviceId = "temp";
			}
		} catch (Exception ex) {
			log.logError("Exception " + ex.toString());
		}
		deviceId = "and" + deviceId;
		return Math.abs(deviceId.hashCode());
	}

}
