/*
 * Keeps named configuration values in configTable inside /skydir/setting/conf.db, with a static
 * map of current values in front so most reads skip the database. The private constructor, reached
 * through active or getInstance, creates the directory and table, seeds two switches when the
 * general configuration enables them, and relaxes file permissions. getConfig returns most names
 * straight from the map. For the two known enum settings it instead packs the choices and current
 * value into a SkyDataComposer string. setConfig and addConfig write to both the table and the
 * map.
 */
package com.obbetia.utils;

import android.database.Cursor;
import android.util.Log;

import com.obbetia.config.SkyConfigDefs;
import com.obbetia.config.SkyGeneralConfig;

import java.io.File;
import java.util.HashMap;

public class SkyConfigUtils {

	private static SkyConfigUtils instance = null;
	private static final String TAG = "yuzhan";
	String userPath;
	SkyDBUtil dbUtil;
	private static String TABLE_CONFIG = "configTable";
	/**
	 * Marks a value as a string-resource reference; getConfig adds it to enum choices and
	 * setConfig strips it before storing.
	 */
	private static final String textPrefix = "@string/";
	/**
	 * Column definitions passed to createTable; insert supplies null for the id column.
	 */
	private static final String[][] menuColumnsAndTypes = {
			{ "id", "INTEGER PRIMARY KEY" }, { "configname", "TEXT" },
			{ "configvalue", "TEXT" } };
	/**
	 * Static, so the cache is shared by every instance; a null entry makes getCurrent go to the
	 * database.
	 */
	private static HashMap<String, String> currentValueMap = new HashMap<String, String>();
	private int enumCount = 0;

	private SkyConfigUtils() {
		Log.i(TAG, "new SkySettingUtils");
		String userFileStr = "/skydir" + File.separator
				+ "setting";

		File userFile = new File(userFileStr);
		if (!userFile.exists()) {
			boolean res = userFile.mkdirs();
			if (!res) {
				Log.i(TAG, "failed to create user file:" + userFileStr);
				// Returning here leaves userPath and dbUtil unset, so no table is created or
				// seeded.
				return;
			}
		}
		userPath = userFileStr;
		String userdbStr = userPath + File.separator
				+ "conf.db";
		dbUtil = new SkyDBUtil(userdbStr);
		// The table must exist before isExists and addConfig below query it.
		dbUtil.createTable(TABLE_CONFIG, menuColumnsAndTypes);

		// A setting missing from the table is written with its default only when the general flag
		// is exactly "true"; isExists also caches the stored value or the default either way.
		if (!isExists("SKY_CFG_ADV_HOME_ANIMATION")) {
			String home_animation = SkyGeneralConfig
					.getConfig("HOME_ANIMATION");
			if (home_animation != null && home_animation.equals("true")) {
				addConfig("SKY_CFG_ADV_HOME_ANIMATION",
						getDefaultValue("SKY_CFG_ADV_HOME_ANIMATION"));
			}
		}

		if (!isExists("SKY_CFG_ADV_WIFI_SHORTCUT_SWITCH")) {
			String wifi_shortcut = SkyGeneralConfig.getConfig("WIFI_SHORTCUT");
			if (wifi_shortcut != null && wifi_shortcut.equals("true")) {
				addConfig(
						"SKY_CFG_ADV_WIFI_SHORTCUT_SWITCH",
						getDefaultValue("SKY_CFG_ADV_WIFI_SHORTCUT_SWITCH"));
			}
		}

		// Permissions are changed after seeding, when the database and possibly its journal exist.
		chmodDir();
		chmodFile();
	}

	public static void active() {
		Log.i(TAG, "SkySettingUtils active");
		if (instance == null) {
			instance = new SkyConfigUtils();
		}
	}

	private static void chmodDir() {
		try {
			String info = "";
			// The shell result code is only logged, and exceptions are caught, so a failed chmod
			// never stops construction.
			int ret = SkySystemUtil.execCmd(" chmod 775 /skydir/setting/");
			info = "chmod 775 /skydir/setting/busybox  -> " + ret;
			Log.i(TAG, info);
		} catch (Exception e) {
			Log.i(TAG,
					"try to chmod /skydir/setting, but exception accurs : \n"
							+ e.toString());
		}

	}

	public static SkyConfigUtils getInstance() {
		if (instance == null) {
			instance = new SkyConfigUtils();
		}
		return instance;
	}

	private static void chmodFile() {
		try {
			String info = "";

			String dbPath = "/skydir/setting/conf.db";
			String db_journPath = dbPath + "-journal";

			int ret = SkySystemUtil.execCmd("chmod 664 " + dbPath);

			// The journal's result is ignored, since that file may not exist yet.
			SkySystemUtil.execCmd("chmod 664 " + db_journPath);

			info = "chmod 664 " + dbPath + "  -> " + ret;
			Log.i(TAG, info);

		} catch (Exception e) {
			Log.i(TAG,
					"try to chmod /skydir/setting/conf.*, but exception accurs : \n"
							+ e.toString());
		}

	}

	/**
	 * An empty result or any exception from the query leaves current null, which counts as not
	 * existing; in both branches the map ends up holding the stored value or the default.
	 */
	private boolean isExists(String configName) {
		Log.i(TAG, "judge isExists " + configName + " in table " + TABLE_CONFIG);
		String current = null;
		try {
			current = (String) dbUtil.query(createQuerySql(configName), null,
					new SkyDBUtil.QueryHandler() {

						@Override
						public Object onResult(Cursor cursor, Object o) {
							cursor.moveToFirst();
							return cursor.getString(0);
						}

					});
		} catch (Exception e) {
			Log.i(TAG, "isExists getCurrent from db accurs exception:\n"
					+ e.toString());
		}

		boolean ret = true;
		if (current == null) {
			Log.i(TAG, "not exists");
			ret = false;
			currentValueMap.put(configName, getDefaultValue(configName));
		} else {
			Log.i(TAG, "exists");
			ret = true;
			currentValueMap.put(configName, current);
		}

		return ret;
	}

	public String getConfig(String configName) {
		Log.i(TAG, " SkySettingUtils getConfig " + configName);
		String ret = null;
		String current = null;
		String[] enumValue;

		if (configName
				.equals("SKY_CFG_ADV_HOME_ANIMATION")) {

			current = getCurrent(configName);

			// The array holds the choices followed by the current value, so its size is the
			// INVALID ordinal plus one; if that ordinal is 3, indexes 0 to 2 are choices and 3 is
			// current.
			enumCount = SkyConfigDefs.SKY_CFG_ADV_HOME_ANIMATION_ENUM_TYPE.SKY_CFG_ADV_HOME_ANIMATION_INVALID
					.ordinal();
			enumValue = new String[enumCount + 1];
			enumValue[0] = textPrefix
					+ SkyConfigDefs.SKY_CFG_ADV_HOME_ANIMATION_ENUM_TYPE.SKY_CFG_ADV_HOME_ANIMATION_FLIP_HORIZONTAL
							.toString();
			enumValue[1] = textPrefix
					+ SkyConfigDefs.SKY_CFG_ADV_HOME_ANIMATION_ENUM_TYPE.SKY_CFG_ADV_HOME_ANIMATION_FLIP_VERTICAL_IN
							.toString();
			enumValue[2] = textPrefix
					+ SkyConfigDefs.SKY_CFG_ADV_HOME_ANIMATION_ENUM_TYPE.SKY_CFG_ADV_HOME_ANIMATION_FLIP_VERTICAL_OUT
							.toString();
			// The current value gets the same prefix, so it can be compared with the choices
			// directly.
			enumValue[3] = textPrefix + current;

			ret = compositeEnumComposer(enumValue);
		} else if (configName
				.equals("SKY_CFG_ADV_WIFI_SHORTCUT_SWITCH")) {
			// Same layout with two choices, off then on, and the current value at index 2.
			current = getCurrent(configName);

			enumCount = SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_ON_OFF_INVALID
					.ordinal();
			enumValue = new String[enumCount + 1];
			enumValue[0] = textPrefix
					+ SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_OFF_MODE
							.toString();
			enumValue[1] = textPrefix
					+ SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_ON_MODE
							.toString();
			enumValue[2] = textPrefix + current;
			ret = compositeEnumComposer(enumValue);
		} else {
			// Other names come only from the cache, so a name not yet touched by isExists or
			// addConfig in this process returns null even if the table holds it.
			ret = currentValueMap.get(configName);
		}

		return ret;
	}

	public int setConfig(String configName, String configValue) {
		// Lets callers pass a choice exactly as getConfig returned it; "@string/X" is stored as
		// "X".
		String nakedConfigValue = getPrefixNakedString(configValue);

		Log.i(TAG, "SkySettingUtils setConfig " + configName + " -> "
				+ nakedConfigValue);
		// Returns 1 whether or not the value changed.
		int ret = 1;
		String current = getCurrent(configName);

		// An unchanged value skips the database write.
		if (current.equals(nakedConfigValue)) {
			Log.i(TAG, "configValue is current, return ..");
			return ret;
		}

		addConfig(configName, nakedConfigValue);
		syncDB();

		return ret;
	}

	public String getCurrent(String configName) {
		Log.i(TAG, "start getCurrent");
		String ret = null;
		// A non-null cached value wins. Otherwise the table is read, and a missing row or query
		// error falls back to the default, which is "" for names without one. The value found is
		// not put in the cache.
		if (currentValueMap.containsKey(configName)
				&& currentValueMap.get(configName) != null) {
			ret = currentValueMap.get(configName);
			Log.i(TAG, "map has " + configName + " -> " + ret);
		} else {
			try {
				ret = (String) dbUtil.query(createQuerySql(configName), null,
						new SkyDBUtil.QueryHandler() {

							@Override
							public Object onResult(Cursor cursor, Object o) {
								cursor.moveToFirst();
								return cursor.getString(0);
							}

						});
			} catch (Exception e) {
				Log.i(TAG, "getCurrent from db exception:\n" + e.toString());
			}
			Log.i(TAG, "from database " + configName + " -> " + ret);
			if (ret == null) {
				Log.i(TAG, "current is null ,use default value");
				ret = getDefaultValue(configName);
			}
		}

		Log.i(TAG, "SkySettingUtils getCurrent " + configName + " -> " + ret);
		return ret;
	}

	private String getPrefixNakedString(String str) {
		String ret = null;
		// With the eight-character prefix, "@string/ABC" (length 11) copies three characters from
		// index 8, giving "ABC".
		if (str.startsWith(textPrefix) == false) {
			return str;
		} else {
			ret = String.copyValueOf(str.toCharArray(), textPrefix.length(),
					str.length() - textPrefix.length());
		}
		return ret;
	}

	private String getDefaultValue(String configName) {
		// Only the two enum settings have defaults, the horizontal flip and the on mode; any other
		// name yields "".
		String ret = "";

		if (configName
				.equals("SKY_CFG_ADV_HOME_ANIMATION")) {
			ret = SkyConfigDefs.SKY_CFG_ADV_HOME_ANIMATION_ENUM_TYPE.SKY_CFG_ADV_HOME_ANIMATION_FLIP_HORIZONTAL
					.toString();

		} else if (configName
				.equals("SKY_CFG_ADV_WIFI_SHORTCUT_SWITCH")) {
			ret = SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_ON_MODE
					.toString();
		}

		Log.i(TAG, "getDefaultValue " + configName + " -> " + ret);
		return ret;
	}

	private String decorateStringWithPrefix(String value) {
		StringBuffer sb = new StringBuffer();
		sb.append(textPrefix);
		sb.append(value);
		String ret = sb.toString();
		Log.i(TAG, "decorate " + value + " with " + textPrefix + " : "
				+ ret);
		return ret;
	}

	public void addConfig(String configName, String configValue) {
		try {
			// isExists picks update or insert and refreshes the cache; the cache then gets the new
			// value even if the write threw.
			if (isExists(configName) == true) {
				dbUtil.exec(createUpdateSql(configName, configValue));
			} else {
				dbUtil.insert(TABLE_CONFIG, new String[] { null, configName,
						configValue });
			}
		} catch (Exception e) {
			Log.i(TAG, "addConfig exception " + configName + " : "
					+ e.toString());
		}
		currentValueMap.put(configName, configValue);
	}

	public void removeConfig(String configName) {
		try {
			// The cache entry is dropped only when the delete does not throw.
			dbUtil.exec(createDeleteSql(configName));
			syncDB();
			currentValueMap.remove(configName);
		} catch (Exception e) {
			Log.i(TAG, "remove config " + configName + " accurs exceptio "
					+ e.toString());
		}
	}

	private void syncDB() {
	}

	/**
	 * The last element is taken as the current value and the rest as choices. Four elements give
	 * enum0 to enum2, current from index 3, and enumCount 3. An empty array returns null.
	 */
	private String compositeEnumComposer(String[] enumValue) {
		SkyDataComposer cSecondSet = null;
		String current = null;
		String responseStr = null;
		cSecondSet = new SkyDataComposer();
		if (enumValue.length < 1)
			Log.i(TAG, "getConfig null !!");
		else {
			int enumCount = enumValue.length - 1;
			current = enumValue[enumCount];

			Log.i(TAG, "enumCount_" + enumCount);
			Log.i(TAG, "current_" + current);

			for (int i = 0; i < enumCount; i++)
				cSecondSet.addValue("enum" + i, enumValue[i]);

			cSecondSet.addValue("current", current);
			cSecondSet.addValue("enumCount", enumCount);
			responseStr = cSecondSet.toString();
			Log.i(TAG, "getConfig, return " + responseStr);

			return responseStr;
		}
		return null;
	}

	private String createQuerySql(String configName) {
		String sql = "select configvalue from " + TABLE_CONFIG
				+ " where configname=" + formatString(configName) + ";";
		Log.i(TAG, "query sql -> " + sql);
		return sql;
	}

	private String createUpdateSql(String configName, String configValue) {
		String sql = "update " + TABLE_CONFIG + " set configvalue="
				+ formatString(configValue) + " where configname="
				+ formatString(configName) + ";";
		Log.i(TAG, "update sql -> " + sql);
		return sql;
	}

	private String createDeleteSql(String configName) {
		String sql = "delete from " + TABLE_CONFIG + " where configname="
				+ formatString(configName) + ";";
		Log.i(TAG, "delete sql -> " + sql);
		return sql;
	}

	// quotes a value as an SQL string literal, doubling embedded quotes
	private String formatString(String str) {
		return "'" + String.valueOf(str).replace("'", "''") + "'";
	}

	public static void main(String[] args) {
	}
}
