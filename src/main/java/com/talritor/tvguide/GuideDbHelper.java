/*
 * SQLiteOpenHelper for the guide database at schema version 10. A fresh install gets all five
 * tables from createTables. onUpgrade either adds the tables and columns an older file lacks or,
 * below version 6, drops and rebuilds everything.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talritor.tvguide.database.TalritorTVGuideProvider;

public final class GuideDbHelper extends SQLiteOpenHelper {
	private TalritorTVGuideProvider provider;

	public GuideDbHelper(TalritorTVGuideProvider talritorTVGuideProvider,
			Context context) {
		// The version number 10 is what the onUpgrade thresholds compare against. Raising it
		// without a matching upgrade branch leaves existing files on their old schema.
		super(context, "talritorGuide.db", null, 10);
		this.provider = talritorTVGuideProvider;
	}

	/**
	 * The same CREATE statements for search_history and contact_data are repeated in onUpgrade, so
	 * a column change there must be made in both places.
	 */
	private static void createTables(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE  program_data (_id INTEGER NOT NULL PRIMARY KEY,alarm_id TEXT DEFAULT \"\",ntf_time INTEGER DEFAULT 0,instance_id TEXT DEFAULT \"\",operator_id TEXT DEFAULT \"\",group_id TEXT DEFAULT \"\",channel_id TEXT DEFAULT \"\",channel_number TEXT DEFAULT \"\",event_name TEXT DEFAULT \"\",time_start TEXT DEFAULT \"\",icon_id TEXT DEFAULT \"\",time_end TEXT DEFAULT \"\",has_live_url INTEGER DEFAULT 0,has_vod_urls INTEGER DEFAULT 0,prog_id TEXT DEFAULT \"\");");
		db.execSQL("CREATE TABLE  room_data (_id INTEGER NOT NULL PRIMARY KEY,room_id TEXT DEFAULT \"\",room_name TEXT DEFAULT \"\",operator_id TEXT DEFAULT \"\",group_id TEXT DEFAULT \"\",disabled_channel TEXT DEFAULT \"\",channel_total_cnt INTEGER DEFAULT 0,operator_name TEXT DEFAULT \"\");");
		db.execSQL("CREATE TABLE  video_playing_cfg (_id INTEGER NOT NULL PRIMARY KEY,update_time TEXT DEFAULT \"\",cfg_id INTEGER NOT NULL,vodLabel TEXT DEFAULT \"\",srcLogo TEXT DEFAULT \"\",jsVodBase64 TEXT DEFAULT \"\",jsLiveBase64 TEXT DEFAULT 0,jsBpBase64 TEXT DEFAULT \"\",isHtml5Vod INTEGER DEFAULT 0,isHtml5Live INTEGER DEFAULT 0,userAgent TEXT DEFAULT \"\",needClearCache INTEGER DEFAULT 0);");
		db.execSQL("CREATE TABLE  contact_data (_id INTEGER NOT NULL PRIMARY KEY,contantID TEXT DEFAULT \"\",contactName TEXT DEFAULT \"\",contactPhone TEXT DEFAULT \"\");");
		db.execSQL("CREATE TABLE  search_history (_id INTEGER NOT NULL PRIMARY KEY,user_id TEXT DEFAULT \"\",history_word TEXT DEFAULT \"\",time INTEGER DEFAULT \"\");");
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public final void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Logger2 logger = LoggerFactory.getLogger();
		logger.logError("onUpgrade database from version " + oldVersion
				+ " to " + newVersion);
		// Branches run newest first. For a file older than version 6 the first three still run
		// before the tables are dropped, and the drop-and-recreate branch then returns, which
		// skips the version 7 step.
		if ((oldVersion < 10)
				&& (newVersion >= 10)) {
			db.execSQL("CREATE TABLE  search_history (_id INTEGER NOT NULL PRIMARY KEY,user_id TEXT DEFAULT \"\",history_word TEXT DEFAULT \"\",time INTEGER DEFAULT \"\");");
		}
		if ((oldVersion < 9)
				&& (newVersion >= 9)) {
			db.execSQL("CREATE TABLE  contact_data (_id INTEGER NOT NULL PRIMARY KEY,contantID TEXT DEFAULT \"\",contactName TEXT DEFAULT \"\",contactPhone TEXT DEFAULT \"\");");
		}
		if ((oldVersion < 8)
				&& (newVersion >= 8)) {
			db.execSQL("ALTER TABLE room_data ADD COLUMN group_id TEXT DEFAULT \"\";");
			db.execSQL("ALTER TABLE program_data ADD COLUMN group_id TEXT DEFAULT \"\";");
		}
		// Files below version 6 lose all stored rows, because every table is dropped and rebuilt
		// with the current schema.
		if (oldVersion < 6) {
			db.execSQL("DROP TABLE room_data;");
			db.execSQL("DROP TABLE program_data;");
			db.execSQL("DROP TABLE IF EXISTS video_playing_cfg;");
			db.execSQL("DROP TABLE IF EXISTS contact_data;");
			db.execSQL("DROP TABLE IF EXISTS search_history;");
			createTables(db);
			return;
		}
		// A file at version 6 gains the userAgent column, and its stored video configs are
		// deleted.
		if (oldVersion < 7) {
			db.execSQL("ALTER TABLE video_playing_cfg ADD COLUMN userAgent TEXT DEFAULT \"\";");

			db.execSQL("DELETE FROM video_playing_cfg");
		}
	}
}
