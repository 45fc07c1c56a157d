/*
 * Keeps one user's data in a per-user database file: settings, a recent-activity log, task rows
 * and four capped histories for web pages, videos, TV channels and apps. The constructor must run
 * first: it creates the user directory and every table and sets the dbUtil that most other methods
 * write through. Writes are built as SQL strings whose values pass through SkyDBUtil.formatString.
 * Reads hand a cursor to an anonymous QueryHandler that turns rows into lists. History rows store
 * their insert time in moduleInfo, which getAllMyHistory parses to merge the four tables in time
 * order.
 */
package com.obbetia.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.service.SkyServiceCenter;
import com.obbetia.utils.SkyDBUtil;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.utils.SkySystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkyUserLDBUser {

	private static String TABLE_NAME = "user";
	private static String TABLE_FAMILY = "family";
	private static String TABLE_TASK = "tasks";
	private static String TABLE_CONFIG = "configs";
	private static String TABLE_ACTIVITY = "activities";
	private static String TABLE_VIDEO_INFO = "videoInfo";
	private static String TABLE_APP_INFO = "appInfo";
	private static String TABLE_DTV_INFO = "dtvInfo";
	private static String TABLE_WEB_INFO = "webInfo";

	/**
	 * Column layout of the task table; getTaskInfo reads columns by position 0 to 8 in exactly
	 * this order, so reordering entries here changes what each key receives.
	 */
	private static final String[][] tColumns = { { "id", "INTEGER PRIMARY KEY" }, { "tasktype", "TEXT" },
			{ "taskurl", "TEXT" }, { "taskid", "INTEGER" }, { "taskstate", "TEXT" }, { "taskprocent", "FLOAT" },
			{ "taskdate", "TEXT" }, { "taskxtrainfo", "TEXT" }, { "locationurl", "TEXT" }, };

	private static final String[][] configColumnsAndTypes = { { "configName", "TEXT" }, { "configValue", "TEXT" } };

	/**
	 * The id column receives null on insert so the database assigns it; logActivity relies on new
	 * rows getting higher ids, and getActivity reads columns 1 to 4 by position.
	 */
	private static final String[][] activityColumnsAndTypes = { { "id", "INTEGER PRIMARY KEY" }, { "module", "TEXT" },
			{ "status", "TEXT" }, { "url", "TEXT" }, { "info", "TEXT" } };

	/**
	 * Shared layout of the four history tables; moduleInfo holds the insert time in milliseconds
	 * as text, and the lowest id marks the oldest row when a table is trimmed.
	 */
	private static final String[][] moduleColumnsAndTypes = { { "id", "INTEGER PRIMARY KEY" }, { "moduleName", "TEXT" },
			{ "sourceName", "TEXT" }, { "moduleData", "TEXT" }, { "moduleInfo", "TEXT" } };

	private boolean userAvailible = false;
	/**
	 * Set only after the user directory exists; stays null when mkdirs fails, in which case dbUtil
	 * is never set either.
	 */
	private String userPath = null;
	/**
	 * Null until the constructor opens user.db; every method that uses it assumes construction
	 * reached that point.
	 */
	private SkyDBUtil dbUtil = null;
	/**
	 * User 0 cannot be deleted through delete(); delHistoryAllUsers also uses this id to skip its
	 * own database.
	 */
	private int userId = -1;

	/**
	 * Builds the path /skydir/users/<id> (user 3 gives /skydir/users/3/user.db) after setting
	 * permissions on the users folder, creating the directory if absent. On mkdirs failure it
	 * returns early with userPath and dbUtil left null. Otherwise createTable runs for all seven
	 * tables on every construction, so an existing user.db is reopened with the same calls.
	 */
	public SkyUserLDBUser(int userID) {
		userId = userID;
		Log.v("teu", "----chmod--userFile----");
		SkySystemUtil.execCmd("chmod 775 " + "/skydir" + File.separator + "users/");
		final String userFilePath = "/skydir" + File.separator + "users/" + String.valueOf(userID);
		File userFile = new File(userFilePath);
		if (!userFile.exists()) {
			boolean success = userFile.mkdirs();
			if (!success) {
				Logger.e("failed to create user file:" + userFilePath);
				return;
			}
		}
		userPath = userFilePath;

		final String userDBPath = userPath + File.separator + "user.db";
		dbUtil = new SkyDBUtil(userDBPath);
		dbUtil.createTable(TABLE_CONFIG, configColumnsAndTypes);
		dbUtil.createTable(TABLE_ACTIVITY, activityColumnsAndTypes);
		dbUtil.createTable(TABLE_TASK, tColumns);
		dbUtil.createTable(TABLE_VIDEO_INFO, moduleColumnsAndTypes);
		dbUtil.createTable(TABLE_APP_INFO, moduleColumnsAndTypes);
		dbUtil.createTable(TABLE_DTV_INFO, moduleColumnsAndTypes);
		dbUtil.createTable(TABLE_WEB_INFO, moduleColumnsAndTypes);
	}

	public void insert(Object[] values) {
		dbUtil.insertTask(TABLE_TASK, values);
	}

	public void deleteTask(int id) {
		String sql = "DELETE FROM " + TABLE_TASK + " WHERE id  = ' " + id + " ';";
		dbUtil.exec(sql);
	}

	/**
	 * Returns false for user id 0. Otherwise it removes the whole user directory, including
	 * user.db, through a shell rm and returns true without inspecting the command's result.
	 */
	public boolean delete() {
		if (userId == 0) {
			return false;
		}
		SkySystemUtil.execCmd("rm -R " + userPath);
		return true;
	}

	/**
	 * Null when the constructor could not create the directory.
	 */
	public String getUserDirPath() {
		return userPath;
	}
	/*
	 * 获取网页标题
	 */
	private List<String> getHtmlTitle(String urlString) {
		// Downloads the page once as GBK to look for a charset= declaration. If one is found, the
		// page is fetched a second time and decoded with that charset; otherwise the GBK text is
		// used. Each title text is collected in page order. Any failure, such as a network error
		// or an unknown charset name, is printed and yields null rather than an empty list.
		try {
			StringBuffer html = new StringBuffer();
			URL url = new URL(urlString);
			InputStream openStream = url.openStream();
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(openStream, "GBK")); // 获取网页的编码方式
				String temp;
				while ((temp = br.readLine()) != null) {
					html.append(temp).append("\n");
				}
				br.close();
			} finally {
				openStream.close();
			}
			List<String> resultList = new ArrayList<String>();
			
			// Captures everything after charset= up to a quote or '>'; content="text/html;
			// charset=utf-8" yields utf-8. Only the first match is used.
			Pattern p1 = Pattern.compile("charset=([^\">]*)");
			Matcher m1 = p1.matcher(html.toString());
			String charset = null;
			if (m1.find()) { // 找到网页的编码方式
				charset = m1.group(1);
			}
			
			if (charset != null) { // 使用正确的编码方式，否则会乱码
				StringBuffer html1 = new StringBuffer();
				URL url1 = new URL(urlString);
				InputStream openStream1 = url1.openStream();
				try {
					BufferedReader br1 = new BufferedReader(new InputStreamReader(openStream1, charset));
					String temp1;
					while ((temp1 = br1.readLine()) != null) {
						html1.append(temp1).append("\n");
					}
					br1.close();
				} finally {
					openStream1.close();
				}

				// Takes the text after each lowercase <title> tag up to the next '<'; the pattern
				// is case-sensitive, so <TITLE> is not matched.
				Pattern p = Pattern.compile("<title>([^<]*)");
				Matcher m = p.matcher(html1.toString());
				while (m.find()) {
					resultList.add(m.group(1));
				}
			}
			else { // 如果没找到编码方式，用默认编码方式，可能出现乱码
				Pattern p = Pattern.compile("<title>([^<]*)");
				Matcher m = p.matcher(html.toString());
				while (m.find()) {
					resultList.add(m.group(1));
				}
			}

			return resultList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Keeps at most one row per URL, or per module when the activity has no URL. Matching rows are
	 * removed before the new row is added, so the newest entry gets the highest id and comes first
	 * in getActivity's id-descending listing.
	 */
	public void logActivity(SkyUserActivity activity) {
		if (activity.currentURL != null && !activity.currentURL.equals("")) {
			String sql = "DELETE from " + TABLE_ACTIVITY + " where url='"
					+ SkyDBUtil.formatString(activity.currentURL) + "'";
			dbUtil.exec(sql);
		} else {
			String sql = "DELETE from " + TABLE_ACTIVITY + " where module='"
					+ SkyDBUtil.formatString(activity.currentModule) + "'";
			dbUtil.exec(sql);
		}
		dbUtil.insert(TABLE_ACTIVITY, new String[] { null, activity.currentModule, activity.currentStatus,
				activity.currentURL, activity.currentInfo });
	}

	/**
	 * Records an item into one of four history tables chosen by module. Browser pages are keyed by
	 * page title, VideoPlayer items by the name inside currentInfo and DTV by the URL. Any other
	 * module is treated as an installed app keyed by package name. Null inputs, an empty module
	 * and the four player modules below are ignored. Each branch deletes a duplicate, trims the
	 * table, then inserts a row whose moduleData describes how to reopen the item.
	 */
	public void myHistory(SkyUserActivity activity, Context context) {
		// Taken before any work, so the stored time reflects the call and not the end of a slow
		// page download.
		Long timeNow = System.currentTimeMillis();
		if (activity == null || context == null) { return; }

		if (activity.currentModule == null || activity.currentModule.equals("")) { return; }

		if (activity.currentModule.equals("AudioPlayer")) { return; }

		if (activity.currentModule.equals("ImagePlayer")) { return; }

		if (activity.currentModule.equals("KaraokePlayer")) { return; }

		if (activity.currentModule.equals("DuomiPlayer")) { return; }
		
		if (activity.currentModule.equals("Browser")) {

			if (activity.currentURL != null && !activity.currentURL.equals("")) {
				
				// Performs a blocking network fetch on the calling thread; if the page cannot be
				// loaded or has no title, nothing is recorded.
				List<String> titleList = getHtmlTitle(activity.currentURL);
				if (titleList != null && titleList.size() > 0) {
					String srcName = titleList.get(0);
					srcName = srcName.trim();
					Logger.info("myHistory(),Browser-> srcName:" + srcName);
					
					if (!srcName.equals("")) {
						String sql;

						// 先删除相同的项
						sql = "DELETE from " + TABLE_WEB_INFO + " where moduleName='"
								+ SkyDBUtil.formatString(activity.currentModule) + "' and sourceName='"
								+ SkyDBUtil.formatString(srcName) + "'";
						dbUtil.exec(sql);

						// 再删除第一项保证只有前50项的内容
						sql = "DELETE from " + TABLE_WEB_INFO + " where (select count(*) from " + TABLE_WEB_INFO
								+ ") >= 50 and id = (select min(id) from " + TABLE_WEB_INFO + ")";
						// Removes the single lowest id only when the table already holds 50 or
						// more rows. With 50 rows, one is removed and the insert below brings the
						// count back to 50.
						dbUtil.exec(sql);

						SkyModuleData moduleData = new SkyModuleData();
						moduleData.Categorie = "SKY_PLAYER";
						moduleData.ObjectName = "browser/*";
						moduleData.Operate = "play";

						SkyDataComposer paramsData = new SkyDataComposer();
						paramsData.addValue("mediaType", "MEDIA_BROWSER");
						paramsData.addValue("mediaName", "");
						// Each '=' in the URL is replaced by a fixed token before the URL goes
						// into the composed parameters.
						String url = activity.currentURL.replace("=", "%4AA");
						paramsData.addValue("url", url);

						moduleData.Params = paramsData.toString();

						// 最后插入新的内容
						dbUtil.insert(TABLE_WEB_INFO, new String[] { null, activity.currentModule, srcName,
								moduleData.toString(), timeNow.toString() });
					}
				}
			}
		} else if (activity.currentModule.equals("VideoPlayer")) {

			if (activity.currentInfo != null) {

				// currentInfo is parsed as composed key/value data; an entry without a non-empty
				// name is not recorded.
				SkyDataDecomposer deData = new SkyDataDecomposer(activity.currentInfo);
				String videoName = deData.getStringValue("name");

				if (videoName == null || videoName.equals("")) { return; }

				// currentInfo was already checked above, so this guard only rejects a missing or
				// empty URL.
				if (activity.currentURL == null || activity.currentURL.equals("") || activity.currentInfo == null) { return; }

				String sql;

				// 先删除相同的项
				sql = "DELETE from " + TABLE_VIDEO_INFO + " where moduleName='"
						+ SkyDBUtil.formatString(activity.currentModule) + "' and sourceName='"
						+ SkyDBUtil.formatString(videoName) + "'";
				dbUtil.exec(sql);

				// 再删除第一项保证只有前50项的内容
				sql = "DELETE from " + TABLE_VIDEO_INFO + " where (select count(*) from " + TABLE_VIDEO_INFO
						+ ") >= 50 and id = (select min(id) from " + TABLE_VIDEO_INFO + ")";
				dbUtil.exec(sql);

				SkyModuleData moduleData = new SkyModuleData();
				moduleData.Categorie = "SKY_PLAYER";
				moduleData.ObjectName = "video/*";
				moduleData.Operate = "play";

				SkyDataComposer paramsData = new SkyDataComposer();
				paramsData.addValue("mediaType", "MEDIA_VIDEO");
				paramsData.addValue("mediaName", videoName);
				String url = activity.currentURL.replace("=", "%4AA");
				paramsData.addValue("url", url);

				moduleData.Params = paramsData.toString();

				// 最后插入新的内容
				dbUtil.insert(TABLE_VIDEO_INFO, new String[] { null, activity.currentModule, videoName,
						moduleData.toString(), timeNow.toString() });
			}

		} else if (activity.currentModule.equals("DTV")) {

			// The URL serves both as the sourceName used to find duplicates and, after the '='
			// replacement, as the keyword the TV app is opened with.
			String sql;

			// 先删除相同的项
			sql = "DELETE from " + TABLE_DTV_INFO + " where moduleName='"
					+ SkyDBUtil.formatString(activity.currentModule) + "' and sourceName='"
					+ SkyDBUtil.formatString(activity.currentURL) + "'";
			dbUtil.exec(sql);

			// 再删除第一项保证只有前50项的内容
			sql = "DELETE from " + TABLE_DTV_INFO + " where (select count(*) from " + TABLE_DTV_INFO
					+ ") >= 50 and id = (select min(id) from " + TABLE_DTV_INFO + ")";
			dbUtil.exec(sql);

			SkyModuleData moduleData = new SkyModuleData();
			moduleData.Categorie = "SKY_APP";
			moduleData.ObjectName = "com.obbetia.dtv";
			moduleData.Operate = "open";

			SkyDataComposer paramsData = new SkyDataComposer();
			String url = activity.currentURL.replace("=", "%4AA");
			paramsData.addValue("keyword", url);

			moduleData.Params = paramsData.toString();

			// 最后插入新的内容
			dbUtil.insert(TABLE_DTV_INFO, new String[] { null, activity.currentModule, activity.currentURL,
					moduleData.toString(), timeNow.toString() });

			return;
		}else {

			// Modules named in the '|'-separated SYSTEM_PACKAGE setting are left out of the app
			// history; "a|b" excludes a and b, and an absent or empty setting excludes none.
			String sysPackage = SkyGeneralConfig.getConfig("SYSTEM_PACKAGE");
			if (sysPackage != null && !sysPackage.equals("")) {
				String[] sysPackages = sysPackage.split("\\|");

				boolean ex = false;

				for (String sp : sysPackages) {
					if (sp.equals(activity.currentModule)) {
						ex = true;
						break;
					}
				}

				if (ex) { return; }
			}
			String sql;
			
			// 先删除相同的项
			sql = "DELETE from " + TABLE_APP_INFO + " where moduleName='"
					+ SkyDBUtil.formatString(activity.currentModule) + "'";
			// The delete and trim run before the install check, so a package that is no longer
			// installed loses its old entry and gains no new one.
			dbUtil.exec(sql);

			// 再删除第一项保证只有前50项的内容
			sql = "DELETE from " + TABLE_APP_INFO + " where (select count(*) from " + TABLE_APP_INFO
					+ ") >= 50 and id = (select min(id) from " + TABLE_APP_INFO + ")";
			dbUtil.exec(sql);

			PackageManager pm = context.getPackageManager();
			PackageInfo info = null;

			try {
				// A missing package is only logged; info stays null and nothing is inserted.
				info = pm.getPackageInfo(activity.currentModule, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();// app未安装
			}

			if (info != null) {

				SkyModuleData moduleData = new SkyModuleData();
				moduleData.Categorie = "SKY_APP";
				moduleData.ObjectName = activity.currentModule;
				moduleData.Operate = "open";

				SkyDataComposer paramsData = new SkyDataComposer();
				paramsData.addValue("keyword", "");

				moduleData.Params = paramsData.toString();

				// sourceName stores the app's display label, while the package name stays in
				// moduleName.
				String appName = info.applicationInfo.loadLabel(pm).toString();
				dbUtil.insert(TABLE_APP_INFO, new String[] { null, activity.currentModule, appName,
						moduleData.toString(), timeNow.toString() });

			}

		}
	}
	
	/**
	 * Returns up to count activities. A '|'-separated module list is lowercased and turned into
	 * OR'ed case-insensitive matches: "Browser|DTV" gives lower(module)='browser' or
	 * lower(module)='dtv'. That query has no ORDER BY, so row order is left to the database. A
	 * null or empty module reads every row, newest id first. A count of zero or less yields an
	 * empty list.
	 */
	public List<SkyUserActivity> getActivity(String module, final int count) {
		String sql;
		if (module != null && !module.equals("")) {
			String condition = "";
			String[] modules = module.toLowerCase().split("\\|");
			for (int i = 0; i < modules.length; ++i) {
				condition += "lower(module)='" + SkyDBUtil.formatString(modules[i]) + "'";
				if (i < modules.length - 1) {
					condition += " or ";
				}
			}
			sql = "SELECT * FROM " + TABLE_ACTIVITY + " where " + condition;
		} else {
			sql = "SELECT * FROM " + TABLE_ACTIVITY + " order by id desc";
		}

		return (List<SkyUserActivity>) dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {

			@Override
			public Object onResult(Cursor cursor, Object object) {

				List<SkyUserActivity> activities = new ArrayList<SkyUserActivity>();

				boolean hasData = cursor.moveToFirst();
				for (int i = 0; hasData && i < count; hasData = cursor.moveToNext(), ++i) {
					SkyUserActivity activity = new SkyUserActivity();
					// Column 0, the id, is skipped; indexes 1 to 4 follow activityColumnsAndTypes.
					activity.currentModule = cursor.getString(1);
					activity.currentStatus = cursor.getString(2);
					activity.currentURL = cursor.getString(3);
					activity.currentInfo = cursor.getString(4);

					activities.add(activity);
				}

				return activities;
			}
		});
	}

	/**
	 * value[0] is the task id, and value[1] to value[3] are the new state, progress and location
	 * URL; the array needs at least four entries. Each non-null entry adds a SET clause, joined by
	 * commas. If all three are null, no statement runs and false is returned. Otherwise the update
	 * executes and true is returned whether or not a row matched.
	 */
	public boolean updateTask(Object[] value) {
		boolean result = false;
		String sql = "UPDATE " + TABLE_TASK + " set ";
		if (value[1] != null) {
			sql += "taskstate = '" + SkyDBUtil.formatString(String.valueOf(value[1])) + "'";
			result = true;
		}

		if (value[2] != null) {
			if (result) {
				sql += ",";
			}
			sql += "taskprocent= ' " + SkyDBUtil.formatString(String.valueOf(value[2])) + " '";
			result = true;
		}

		if (value[3] != null) {
			if (result) {
				sql += ",";
			}
			sql += "locationurl= '" + SkyDBUtil.formatString(String.valueOf(value[3])) + "'";
			result = true;
		}

		if (result) {
			sql += " where id = '" + SkyDBUtil.formatString(String.valueOf(value[0])) + " '";
			dbUtil.exec(sql);
		}
		return result;
	}

	/**
	 * Returns up to 20 tasks, sorted descending on the taskdate text, each row composed into one
	 * key/value string by SkyDataComposer.
	 */
	public List<String> getTaskInfo() {
		String sql = "SELECT * FROM " + TABLE_TASK + " order by taskdate desc " + " LIMIT 20 " + " ;";

		return (List<String>) dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {

			@Override
			public Object onResult(Cursor cursor, Object object) {
				List<String> list = new ArrayList<String>();

				cursor.moveToFirst();
				// Visits exactly getCount() rows after moveToFirst; an empty result skips the loop
				// and returns an empty list.
				for (int i = 0; i < cursor.getCount(); ++i) {
					SkyDataComposer composer = new SkyDataComposer();
					composer.addValue("id", cursor.getInt(0));
					composer.addValue("tasktype", cursor.getString(1));
					composer.addValue("taskurl", cursor.getString(2));
					composer.addValue("taskid", cursor.getInt(3));
					composer.addValue("taskstate", cursor.getInt(4));
					composer.addValue("taskprocent", cursor.getFloat(5));
					composer.addValue("taskdate", cursor.getString(6));
					composer.addValue("taskextrainfo", cursor.getString(7));
					composer.addValue("locationurl", cursor.getString(8));
					list.add(composer.toString());
					cursor.moveToNext();
				}

				return list;
			}
		});

	}

	/**
	 * Returns the first stored value for the name, or null when no row exists; a stored null value
	 * also comes back as null.
	 */
	public String getConfig(final String configName) {
		final String sql = "SELECT configValue from " + TABLE_CONFIG + " where configName='"
				+ SkyDBUtil.formatString(configName) + "'";
		return (String) dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {

			@Override
			public Object onResult(Cursor cursor, Object object) {
				if (!cursor.moveToFirst()) {
					return null;
				}
				String result = cursor.getString(0);

				return result;
			}
		});
	}

	/**
	 * Inserts when getConfig returns null, otherwise updates every row with that name. Because a
	 * stored null value reads back as null, setting such a name again adds a second row instead of
	 * updating it.
	 */
	public void setConfig(final String configName, final String configValue) {
		final String currentConfigValue = getConfig(configName);
		if (currentConfigValue == null) {
			String[] values = { configName, configValue };
			dbUtil.insert(TABLE_CONFIG, values);
		} else {
			String sql = "UPDATE " + TABLE_CONFIG + " set configValue = '" + SkyDBUtil.formatString(configValue)
					+ "' where configName='" + SkyDBUtil.formatString(configName) + "'";
			dbUtil.exec(sql);
		}
	}
	
	/**
	 * Maps a module name to its history table; any name other than Browser, VideoPlayer or DTV
	 * reads the app table. Rows come newest id first, at most count of them. module must not be
	 * null, since equals is called on it.
	 */
	public List<SkyUserModule> getMyHistory(String module, final int count) {
		String tableName;
		if (module.equals("Browser")) {
			tableName = TABLE_WEB_INFO;
		} else if (module.equals("VideoPlayer")) {
			tableName = TABLE_VIDEO_INFO;
		} else if (module.equals("DTV")) {
			tableName = TABLE_DTV_INFO;
		} else {
			tableName = TABLE_APP_INFO;
		}
		String sql;

		sql = "SELECT * FROM " + tableName + " order by id desc";

		return (List<SkyUserModule>) dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {

			@Override
			public Object onResult(Cursor cursor, Object object) {

				List<SkyUserModule> modules = new ArrayList<SkyUserModule>();

				boolean hasData = cursor.moveToFirst();
				for (int i = 0; hasData && i < count; hasData = cursor.moveToNext(), ++i) {
					SkyUserModule module = new SkyUserModule();
					module.moduleName = cursor.getString(1);
					module.sourceName = cursor.getString(2);
					module.moduleData = cursor.getString(3);
					module.moduleInfo = cursor.getString(4);
					modules.add(module);
				}

				return modules;
			}
		});
	}
	
	/**
	 * Takes up to 20 entries from each of the four tables, 80 at most, and merges them by the
	 * millisecond time stored in moduleInfo.
	 */
	public List<SkyUserModule> getAllMyHistory() {

		List<SkyUserModule> allHistory = new ArrayList<SkyUserModule>();

		List<SkyUserModule> browserHistory = getMyHistory("Browser", 20);
		List<SkyUserModule> videoHistory = getMyHistory("VideoPlayer", 20);
		List<SkyUserModule> dtvHistory = getMyHistory("DTV", 20);
		List<SkyUserModule> appHistory = getMyHistory("App", 20);

		if (browserHistory != null) allHistory.addAll(browserHistory);
		if (videoHistory != null) allHistory.addAll(videoHistory);
		if (dtvHistory != null) allHistory.addAll(dtvHistory);
		if (appHistory != null) allHistory.addAll(appHistory);

		// newest first
		Collections.sort(allHistory, new Comparator<SkyUserModule>() {

			@Override
			public int compare(SkyUserModule lhs, SkyUserModule rhs) {
				// Rows written by myHistory hold the time as decimal text; a non-numeric value
				// makes parseLong throw, and the whole sort fails.
				long lhsTime = Long.parseLong(lhs.moduleInfo);
				long rhsTime = Long.parseLong(rhs.moduleInfo);
				// A later time sorts first; equal times keep their relative order because
				// Collections.sort is stable.
				return lhsTime > rhsTime ? -1 : (lhsTime < rhsTime ? 1 : 0);
			}
		});

		return allHistory;
	}
	
	/**
	 * Rebuilds the entry from the itemdata string through SkyUserModule's constructor. It picks
	 * the table by moduleName as getMyHistory does and removes every row with the same moduleName
	 * and sourceName.
	 */
	public void delMyHistory(String itemdata) {

		SkyUserModule myHistoryItem = new SkyUserModule(itemdata);

		String tableName;
		if (myHistoryItem.moduleName.equals("Browser")) {
			tableName = TABLE_WEB_INFO;
		} else if (myHistoryItem.moduleName.equals("VideoPlayer")) {
			tableName = TABLE_VIDEO_INFO;
		} else if (myHistoryItem.moduleName.equals("DTV")) {
			tableName = TABLE_DTV_INFO;
		} else {
			tableName = TABLE_APP_INFO;
		}
		String sql;

		// 先删除相同的项
		sql = "DELETE from " + tableName + " where moduleName='"
				+ SkyDBUtil.formatString(myHistoryItem.moduleName) + "' and sourceName='"
				+ SkyDBUtil.formatString(myHistoryItem.sourceName) + "'";
		dbUtil.exec(sql);
	}
	
	/**
	 * Empties all four history tables of this user; settings, activities and tasks are kept.
	 */
	public void delMyHistoryAll() {
		String sql;
		sql = "DELETE  from " + TABLE_WEB_INFO;
		dbUtil.exec(sql);
		sql = "DELETE  from " + TABLE_VIDEO_INFO;
		dbUtil.exec(sql);
		sql = "DELETE  from " + TABLE_DTV_INFO;
		dbUtil.exec(sql);
		sql = "DELETE  from " + TABLE_APP_INFO;
		dbUtil.exec(sql);
	}
	
	/**
	 * Clears this user's history first. Then, for each user listed by the user service, it opens
	 * that user's user.db directly and empties the same four tables. A RemoteException from the
	 * service leaves only this user's history cleared. Users without a database file are skipped.
	 */
	public void delHistoryAllUsers(){

		List<String> users = null;
		int userID = -1;
		try {
			users = (ArrayList<String>) SkyServiceCenter.userService.getUsers();

		} catch (RemoteException e1) {
			e1.printStackTrace();
			users = new ArrayList<String>();
		}
		SkyDataDecomposer decomposer = new SkyDataDecomposer();
		String sql;
		
		delMyHistoryAll();

		for (int i = 0; i < users.size(); i++) {
			decomposer.parserString(users.get(i));
			userID = decomposer.getIntValue("userID");
			Log.i("delHistoryAllUsers", "userID=======:" + userID);
            // Compares against the field userId, meaning this instance's user, so this user's
            // database, already cleared by delMyHistoryAll, is not opened a second time.
            if(userId != userID){
			final String userFilePath = "/skydir" + File.separator + "users/" + String.valueOf(userID);
			final String userDBPath = userFilePath + File.separator + "user.db";
			File userFile = new File(userDBPath);
			if(!userFile.exists()){
				Log.i("delHistoryAllUsers", "continue");
				continue;
			}
			// A separate SkyDBUtil for the other user's file; no createTable runs here, so the
			// DELETEs rely on tables made when that user's SkyUserLDBUser was constructed.
			SkyDBUtil dbUtilTemp = new SkyDBUtil(userDBPath);
			
			sql = "DELETE  from " + TABLE_WEB_INFO;
			dbUtilTemp.exec(sql);
			sql = "DELETE  from " + TABLE_VIDEO_INFO;
			dbUtilTemp.exec(sql);
			sql = "DELETE  from " + TABLE_DTV_INFO;
			dbUtilTemp.exec(sql);
			sql = "DELETE  from " + TABLE_APP_INFO;
			dbUtilTemp.exec(sql);
            }
		}
	}
}
