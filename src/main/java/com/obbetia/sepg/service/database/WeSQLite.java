package com.obbetia.sepg.service.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 持有一个SQLite数据库句柄
 */
public class WeSQLite {

	/** SQLite数据库 */
	public SQLiteDatabase db = null;

	/** 关闭数据库 */
	public void desroty() {
		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
			db = null;
		}
	}
}
