/*
 * Singleton SkyDBUtil opened on the file path that the general configuration gives for DB_FILE;
 * getDB builds it on first use and returns the same object afterwards. The FILED_TYPE constants
 * are SQLite column type names for table definitions.
 */
package com.obbetia.utils;

import android.database.sqlite.SQLiteDatabase;

import com.obbetia.config.SkyGeneralConfig;

public class SkyDB extends SkyDBUtil {
	private SQLiteDatabase db = null;

	public static final String FILED_TYPE_STRING = "TEXT";
	public static final String FILED_TYPE_INT = "INTEGER";
	public static final String FILED_TYPE_REAL = "REAL";
	public static final String FILED_TYPE_NUMERIC = "NUMERIC";
	public static final String FILED_TYPE_NONE = "NONE";

	private static SkyDB instance = null;

	private SkyDB() {
		super(SkyGeneralConfig.getConfig("DB_FILE"));
	}

	public static SkyDB getDB() {
		if (instance == null) {
			instance = new SkyDB();
		}
		return instance;
	}

}
