/*
 * Builds file and directory paths for cached data, icons and downloads, and reads and writes small
 * values in five private SharedPreferences files. Paths for channel and operator data switch on
 * TvGuideHelper.hasOperator() and on the familyId passed in, and a familyId often becomes a
 * subfolder of the files directory. Some getters create their directory as a side effect
 * (getFilesDir, getGeneratePlayPath, getWeiboIconFile, getHotKeywordXmlPath), while the icons,
 * welcome and portrait directories are only named here. Every preference write uses commit(), so
 * the value is written before the method returns.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Static helpers for the app's file paths and its SharedPreferences stores. Every path sits under
 * DeviceUtils.getStoragePath(): in "mobeeTvGuide/" when the SD card is mounted, otherwise in
 * "com.talritor.tvguide/". Both roots must be kept the same across all methods.
 */
public final class AppStorage {

	private static Logger2 log = LoggerFactory.getLogger();

	/**
	 * Creates the files directory on every call if it is missing; the returned path ends in a
	 * slash, so the callers below append file names or familyId subfolders straight onto it.
	 */
	public static String getFilesDir() {
		String path;
		if (DeviceUtils.isSdCardMounted()) {
			path = DeviceUtils.getStoragePath() + "mobeeTvGuide/files/";
		} else {
			path = DeviceUtils.getStoragePath()
					+ "com.talritor.tvguide/files/";
		}
		File fileDir = new File(path);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		return path;
	}

	/**
	 * Returns an empty string both for a bad argument (null context, null or empty key, which is
	 * also logged) and for a key that was never saved.
	 */
	public static String getTvGuideString(Context context, String key) {
		String value = "";
		if (context == null || key == null || key.length() <= 0) {
			log.logError("bad invaild param for get sharedpreference");
		} else {
			SharedPreferences prefs = context
					.getSharedPreferences("tvguide_shared_preference", Context.MODE_PRIVATE);
			value = prefs.getString(key, "");
		}
		return value;
	}

	public static String getWeiboIconFile(String entry) {
		StringBuilder stringBuilder = new StringBuilder();
		String path = "";
		if (DeviceUtils.isSdCardMounted()) {
			path = DeviceUtils.getStoragePath() + "mobeeTvGuide/weiboicons/";
			ensureDirExists(path);
		} else {
			path = DeviceUtils.getStoragePath()
					+ "com.talritor.tvguide/weiboicons/";
			ensureDirExists(path);
		}
		if (entry != null && entry.length() != 0) {
			entry = entry.replaceAll("/", "");
			entry = entry.replaceAll(":", "");
		} else {
			entry = "weibo";
		}
		stringBuilder.append(path).append(entry).append(".png");
		return stringBuilder.toString();
	}

	/**
	 * Three cases in order: with an operator, currentOperatorId is used instead of the operatorId
	 * argument and the file sits in a familyId subfolder; otherwise operatorId "5" gives
	 * files/myChannelO_5.dat; otherwise familyId "7" gives files/myChannelR_7.dat. Only the files
	 * directory is created here, not the familyId subfolder. getChannelDetailPath mirrors these
	 * rules and must stay in step.
	 */
	public static String getChannelDataPath(String operatorId, String familyId) {
		if (TvGuideHelper.hasOperator()) {
			return getFilesDir() + familyId + "/myChannelO_"
					+ TvGuideHelper.currentOperatorId + ".dat";
		} else if (operatorId != null && operatorId.length() > 0) {
			return getFilesDir() + "myChannelO_" + operatorId + ".dat";
		} else {
			return getFilesDir() + "myChannelR_" + familyId + ".dat";
		}
	}

	/**
	 * Reads statistics_use_time, adds one and writes it back, so a missing counter becomes 1;
	 * getUseTime and resetUseTime share this key and file.
	 */
	public static void incrementUseTime(Context context) {
		if (context == null) {
			log.logError("mContext is null ");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"soft_shared_preference", Context.MODE_PRIVATE);
			int usetime = prefs.getInt("statistics_use_time", 0) + 1;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("statistics_use_time", usetime);
			editor.commit();
		}
	}

	public static void saveTvGuideString(Context context, String key,
			String value) {
		if (context == null || key == null || key.length() <= 0) {
			log.logError("bad invaild param for save sharedpreference");
		} else {
			SharedPreferences prefs = context
					.getSharedPreferences("tvguide_shared_preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * Booleans go to msi_device_preference, a different file from the msi_shared_preference used
	 * by saveMsiString; getMsiBoolean reads the same file as this method.
	 */
	public static void saveMsiBoolean(Context context, String key, boolean value) {
		if (context == null || key == null || key.length() <= 0) {
			log.logError("bad invaild param for save msi sharedpreference");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"msi_device_preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	/**
	 * Writes every map entry in one commit; keys already in the file that are not in the map are
	 * kept. The context is not checked, and keys and values must be strings or the casts throw
	 * ClassCastException.
	 */
	public static void saveWelcomePics(Context context, Map InuseMap) {
		SharedPreferences prefs = context.getSharedPreferences(
				"welcome_pic_shared_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Iterator<Entry<String, String>> iter = InuseMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = (Entry<String, String>) iter.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			editor.putString(key, value);
		}
		editor.commit();
	}

	public static void setShowGradeDialog(Context context, boolean isShow) {
		if (context == null) {
			log.logError("mContext is null ");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"soft_shared_preference", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("is_show_grade_dialog", isShow);

			editor.commit();
		}
	}

	/**
	 * Zero when the context is null or incrementUseTime has never run.
	 */
	public static int getUseTime(Context context) {
		int usetime = 0;
		if (context == null) {
			log.logError("mContext is null ");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"soft_shared_preference", Context.MODE_PRIVATE);
			usetime = prefs.getInt("statistics_use_time", 0);
		}
		return usetime;
	}

	/**
	 * Unlike getFilesDir, this only names the icons directory and does not create it.
	 */
	public static String getIconsDir() {
		String dir = "";
		if (DeviceUtils.isSdCardMounted()) {
			dir = DeviceUtils.getStoragePath() + "mobeeTvGuide/icons/";

		} else {
			dir = DeviceUtils.getStoragePath()
					+ "com.talritor.tvguide/icons/";
		}
		return dir;
	}

	public static String getWelcomePic(Context context, String key) {
		String value = "";
		if (context == null || key == null || key.length() <= 0) {
			log.logError("bad invaild param for get welcome pic sharedpreference");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"welcome_pic_shared_preference", Context.MODE_PRIVATE);
			value = prefs.getString(key, "");
		}
		return value;
	}

	/**
	 * Calling this also creates the weiboicons directory, since it goes through getWeiboIconFile.
	 */
	public static String getWeiboIconUri(String entry) {
		return "file://" + getWeiboIconFile(entry);
	}

	public static String getChannelDetailPath(String operatorId, String familyId) {

		if (TvGuideHelper.hasOperator()) {
			return getFilesDir() + familyId + "/myChannelO_"
					+ TvGuideHelper.currentOperatorId + "_detail.dat";
		} else if (operatorId != null && operatorId.length() > 0) {
			return getFilesDir() + "myChannelO_" + operatorId + "_detail.dat";
		} else {
			return getFilesDir() + "myChannelR_" + familyId + "_detail.dat";
		}
	}

	/**
	 * 保存欢迎图片配置
	 * 
	 */
	public static void saveWelcomePic(Context context, String key, String value) {
		if (context == null || key == null || key.length() <= 0) {
			log.logError("bad invaild param for save WelcomePicSharedPreference");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"welcome_pic_shared_preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * Creates the generatePlay directory if needed and returns the path of generatePlay.txt inside
	 * it; the file itself is not created.
	 */
	public static String getGeneratePlayPath() {
		StringBuilder sb = new StringBuilder();
		String filesDir = "";
		if (DeviceUtils.isSdCardMounted()) {
			filesDir = DeviceUtils.getStoragePath()
					+ "mobeeTvGuide/files/generatePlay/";

		} else {
			filesDir = DeviceUtils.getStoragePath()
					+ "com.talritor.tvguide/files/generatePlay/";
		}

		File fileDir = new File(filesDir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		sb.append(filesDir).append("generatePlay.txt");
		return sb.toString();
	}

	public static String getMsiString(Context context, String key) {
		String value = "";
		if (context == null || key == null || key.length() <= 0) {
			log.logError("bad invaild param for get msi info sharedpreference");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"msi_shared_preference", Context.MODE_PRIVATE);
			value = prefs.getString(key, "");
		}
		return value;
	}

	/**
	 * The entry is used as it is here, unlike getProgramGuideIconPath, which strips 'P' and 'I';
	 * getMainProgramGuideIconUri builds the same name.
	 */
	public static String getMainProgramGuideIconPath(String entry) {
		return getIconsDir() + "main_program_guide_" + entry + ".png";
	}

	/**
	 * Folder "news" and entry "3" give files/news/classify/3.dat; neither subfolder is created.
	 */
	public static String getClassifyPath(String folder, String entry) {
		String filesDir = getFilesDir();
		filesDir = filesDir + folder + "/classify";
		return filesDir + "/" + entry + ".dat";
	}

	public static void saveMsiString(Context context, String key, String value) {
		if (context == null || key == null || key.length() <= 0) {
			log.logError("bad invaild param for save msi sharedpreference");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"msi_shared_preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * No null check: a null context throws NullPointerException here, unlike the other getters.
	 */
	public static boolean isShowGradeDialog(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"soft_shared_preference", Context.MODE_PRIVATE);
		return prefs.getBoolean("is_show_grade_dialog", false);
	}

	public static String getNewVersionUri() {
		return "file://" + getNewVersionApkPath();
	}

	/**
	 * Every 'P' and 'I' in the entry is removed, not only a leading one: "P12I3" becomes "123".
	 * getProgramGuideIconUri strips them the same way, so both name the same file.
	 */
	public static String getProgramGuideIconPath(String entry) {
		entry = entry.replace("P", "").replace("I", "");
		return getIconsDir() + "program_guide_" + entry + ".png";
	}

	/**
	 * A familyId longer than one character selects the family file: "12" gives family_12.dat,
	 * while "0", "" or null fall back to operator_ plus operatorId. getOperatorDetailPath uses the
	 * same test.
	 */
	public static String getOperatorPath(String operatorId, String familyId) {
		if (familyId != null && familyId.length() > 1) {
			return getFilesDir() + "family_" + familyId + ".dat";
		} else {
			return getFilesDir() + "operator_" + operatorId + ".dat";
		}
	}

	public static void resetUseTime(Context context) {
		if (context == null) {
			log.logError("mContext is null ");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"soft_shared_preference", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("statistics_use_time", 0);

			editor.commit();
		}
	}

	/**
	 * 读取 MSI 设备配置中的布尔值
	 * 
	 */
	public static boolean getMsiBoolean(Context context, String key) {
		boolean value = false;
		if (context == null || key == null || key.length() <= 0) {
			log.logError("bad invaild param for get msi info sharedpreference");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					"msi_device_preference", Context.MODE_PRIVATE);
			value = prefs.getBoolean(key, true);// 默认为true
		}
		return value;
	}

	public static String getNewVersionApkPath() {
		return getFilesDir() + "newVersion.apk";
	}

	public static String getShareIconPath(String entry) {
		return getIconsDir() + "shares/program_guide_" + entry + ".png";
	}

	/**
	 * Group files live in the familyId subfolder of the files directory, which this method does
	 * not create.
	 */
	public static String getGroupPath(String groupId, String familyId) {
		return getFilesDir() + familyId + "/group_" + groupId + ".dat";
	}

	public static String getChannelSubPath() {
		return getFilesDir() + "channelSub.dat";
	}

	public static String getMainProgramGuideIconUri(String entry) {
		return "file://" + getIconsDir() + "main_program_guide_" + entry
				+ ".png";
	}

	public static String getOperatorDetailPath(String operatorId,
			String familyId) {
		if (familyId != null && familyId.length() > 1) {
			return getFilesDir() + "family_" + familyId + "_detail.dat";
		} else {
			return getFilesDir() + "operator_" + operatorId + "_detail.dat";
		}
	}

	public static String getRecommendCatPath() {
		return getFilesDir() + "/recommendCat.dat";
	}

	public static String getProgramGuideIconUri(String entry) {
		entry = entry.replace("P", "").replace("I", "");
		return "file://" + getIconsDir() + "program_guide_" + entry + ".png";
	}

	public static String getGroupDetailPath(String groupId, String familyId) {

		return getFilesDir() + familyId + "/group_" + groupId + "_detail.dat";
	}

	/**
	 * ensureDirExists reports failure only for a null path, so this returns the XML path whenever
	 * getFilesDir gives one.
	 */
	public static String getGuideCatXmlPath() {
		boolean isExist = ensureDirExists(getFilesDir());
		if (!isExist) {
			return "";
		}
		return getFilesDir() + "guideCatOriginalData.xml";
	}

	public static String getShareIconUri(String entry) {
		return "file://" + getIconsDir() + "shares/program_guide_" + entry
				+ ".png";
	}

	/**
	 * The familyId subfolder is not created here; only the files directory is.
	 */
	public static String getGroupChannelXmlPath(String groupId, String familyId) {
		boolean isExist = ensureDirExists(getFilesDir());
		if (!isExist) {
			return "";
		}
		return getFilesDir() + familyId + "/groupId_" + groupId
				+ "_guideChanneloOriginalListData.xml";
	}

	public static String getWelcomePicUri() {
		return "file://" + getWelcomeIconsDir() + "welcome_pic.png";
	}

	/**
	 * In operator mode icons use the program_guide_channel_icongroup_ prefix, otherwise
	 * program_guide_channel_icon_; getChannelIconUri makes the same choice so both name one file.
	 */
	public static String getChannelIconPath(String entry) {
		if (TvGuideHelper.hasOperator()) {
			return getIconsDir() + "program_guide_channel_icongroup_" + entry
					+ ".png";
		} else {
			return getIconsDir() + "program_guide_channel_icon_" + entry
					+ ".png";
		}
	}

	public static String getWelcomePicPath() {
		return getWelcomeIconsDir() + "welcome_pic.png";
	}

	public static String getChannelIconUri(String entry) {
		if (TvGuideHelper.hasOperator()) {
			return "file://" + getIconsDir()
					+ "program_guide_channel_icongroup_" + entry + ".png";
		} else {
			return "file://" + getIconsDir() + "program_guide_channel_icon_"
					+ entry + ".png";
		}
	}

	/**
	 * Root of all app storage, chosen by the same SD card test as the other getters; not created
	 * here.
	 */
	private static String getTvGuideRootDir() {
		String dir = "";
		if (DeviceUtils.isSdCardMounted()) {
			dir = DeviceUtils.getStoragePath() + "mobeeTvGuide/";

		} else {
			dir = DeviceUtils.getStoragePath() + "com.talritor.tvguide/";
		}
		return dir;
	}

	/**
	 * The mkdirs result is ignored, so true means only that the path was not null; false is
	 * returned, and logged, for null.
	 */
	private static boolean ensureDirExists(String path) {
		if (path != null) {
			File fileDir = new File(path);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
		} else {
			log.logError("bad path please check");
			return false;
		}
		return true;
	}

	/**
	 * Creates the cache directory and its HotKeywordXml subfolder; entry "abc" gives the root plus
	 * cache/HotKeywordXml/abc.xml. A failed ensureDirExists step resets the prefix to "".
	 */
	public static String getHotKeywordXmlPath(String entry) {
		StringBuilder strBuilder = new StringBuilder();
		String cache = "";
		if (DeviceUtils.isSdCardMounted()) {
			cache = DeviceUtils.getStoragePath() + "mobeeTvGuide/cache/";
			if (!ensureDirExists(cache)) {
				cache = "";
			}
		} else {
			cache = DeviceUtils.getStoragePath()
					+ "com.talritor.tvguide/cache/";
			if (!ensureDirExists(cache)) {
				cache = "";
			}
		}
		cache = cache + "HotKeywordXml/";
		if (!ensureDirExists(cache)) {
			cache = "";
		}
		cache = strBuilder.append(cache).append(entry).append(".xml")
				.toString();
		return cache;
	}

	private static String getWelcomeIconsDir() {
		return getTvGuideRootDir() + "welcomeicons/";
	}

	/**
	 * Both recommendation data and my-programme files live in the familyId subfolder, which is not
	 * created here.
	 */
	public static String getRecommendDataPath(String familyId) {
		return getFilesDir() + familyId + "/recommendData.dat";
	}

	private static String getPortraitIconsDir() {
		return getTvGuideRootDir() + "portraiticons/";
	}

	public static String getMyProgramPath(String familyId) {
		return getFilesDir() + familyId + "/myProgram.dat";
	}

	/**
	 * Each of these channel file getters prefixes the name with entry and an underscore, e.g. "5"
	 * gives files/5_guideChannelNotSelectedData.txt.
	 */
	public static String getChannelNotSelectedPath(String entry) {
		boolean isExist = ensureDirExists(getFilesDir());
		if (!isExist) {
			return "";
		}
		return getFilesDir() + entry + "_guideChannelNotSelectedData.txt";
	}

	public static String getChannelIdStrPath(String entry) {
		boolean isExist = ensureDirExists(getFilesDir());
		if (!isExist) {
			return "";
		}
		return getFilesDir() + entry + "_guideMChannelIdStr.txt";
	}

	public static String getChannelOriginalXmlPath(String entry) {
		boolean isExist = ensureDirExists(getFilesDir());
		if (!isExist) {
			return "";
		}
		return getFilesDir() + entry
				+ "_guideChanneloOriginalListData.xml";
	}

	public static String getChannelListPath(String entry) {
		boolean isExist = ensureDirExists(getFilesDir());
		if (!isExist) {
			return "";
		}
		return getFilesDir() + entry + "_guideChannelListData.txt";
	}

	/**
	 * No underscore is added after entry here, unlike the channel files above: entry "5" gives
	 * 5guideCatListData.txt but 5_guideChannelListData.txt; getCatDisableIdsPath is the same.
	 */
	public static String getCatListPath(String entry) {
		boolean isExist = ensureDirExists(getFilesDir());
		if (!isExist) {
			return "";
		}
		return getFilesDir() + entry + "guideCatListData.txt";
	}

	public static String getCatDisableIdsPath(String entry) {
		boolean isExist = ensureDirExists(getFilesDir());
		if (!isExist) {
			return "";
		}
		return getFilesDir() + entry + "guideCatDisableIds.txt";
	}

	/**
	 * Cuts from the last '/', keeping that slash: "a/b/c.png" becomes "/c.png", appended to the
	 * icons directory. A name without '/' is used whole.
	 */
	public static String getIconPathByName(String iconName) {
		if (iconName.contains("/")) {
			iconName = iconName.substring(iconName.lastIndexOf("/"));
		}
		return getIconsDir() + iconName;
	}

	public static String getPortraitIconUri(String entry) {

		return "file://" + getPortraitIconsDir() + entry + ".png";
	}

	public static String getPortraitIconPath(String entry) {

		return getPortraitIconsDir() + entry + ".png";
	}
}
