package com.obbetia.sepg.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.database.table.TCategoryChannel;
import com.obbetia.sepg.service.database.table.TCategoryGuide;
import com.obbetia.sepg.service.database.table.TCategoryRecommend;
import com.obbetia.sepg.service.database.table.TChannel;

public class TVGuideSQLite extends WeSQLite {

	private static TVGuideSQLite instance = null;
	
	//获取数据库实例
	public static synchronized TVGuideSQLite I(Context context)
	{
		TVGuideSQLite lite = null;
		if (instance == null) {
			instance = new TVGuideSQLite();
		}
		if (instance != null) {
			if (instance.db == null) {
				try {
					// This first open through the context creates the file in app-private mode and
					// closes it at once; a failure here is only logged, and the path-based open
					// below still runs with CREATE_IF_NECESSARY.
					instance.db = context.openOrCreateDatabase(Const.database_name, Context.MODE_PRIVATE, null);
					instance.db.close();
				} catch( Exception se ){
					instance.db = null;
					SepgLog.w("open database error " + se.getMessage());
				}
				try {
					instance.db = SQLiteDatabase.openDatabase(context.getDatabasePath(Const.database_name).getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
				} catch( Exception se ){
					instance.db = null;
					SepgLog.w("open database error " + se.getMessage());
				}
				// Tables are created only right after a successful open, once per fresh handle.
				if (instance.db != null && instance.db.isOpen()) {
					instance.createTables(context);
				}
			}
			// The instance is handed out only while its handle is open; otherwise the caller gets
			// null while the singleton itself stays in place.
			if (instance.db != null && instance.db.isOpen()) {
				lite = instance;
			}
		}
		return lite;
	}
	
	public static void closeInstance()
	{
		if (instance != null) {
			instance.desroty();
			instance = null;
		}
	}
	
	//创建数据表
	private void createTables(Context context)
	{
		if (db != null) {
			new TChannel(context).createTable();
			new TCategoryChannel(context).createTable();
			new TCategoryGuide(context).createTable();
			new TCategoryRecommend(context).createTable();
		}
	}
	
	public boolean query(String sql)
	{
		try {
			// Runs a statement that returns no rows; any exception is logged together with the SQL
			// text and reported as false.
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			SepgLog.e("query error: " + sql + " " + e);
			return false;
		}
	}

}
