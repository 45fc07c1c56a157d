/*
 * Keeps a per-user search history in a local SQLite table. Each public method opens its own helper
 * and does one read or write. It then closes the cursor, database and helper before returning, so
 * nothing stays open between calls. Inserting a word already stored for the user only moves its
 * time forward, so reading back by time gives the most recent distinct words first.
 */
package com.talritor.tvguide.program.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talritor.tvguide.MobeeLog;

import java.util.ArrayList;
import java.util.List;

public class SearchDBHelper {
	
	private Context context;
	
	/**
	 * Inner class, so an enclosing SearchDBHelper instance is needed to create it; it owns the
	 * table layout.
	 */
	public class HistoryDBHelper extends SQLiteOpenHelper{

		private static final String SEARCH_HISTORY_TABLE_NAME = "search_history";
		private static final String DEFAULT_STRING = "\"\"";
		
		public HistoryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}


		public HistoryDBHelper(Context context) {
			// SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the
			// stored version is lower than 10.
			super(context, "talritorGuide.db", null, 10);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		    final StringBuffer strBuf = new StringBuffer();  
		    strBuf.append("CREATE TABLE  ");
			strBuf.append(SEARCH_HISTORY_TABLE_NAME + " (");  
			strBuf.append("_id INTEGER NOT NULL PRIMARY KEY,");  
			strBuf.append("user_id TEXT DEFAULT " + DEFAULT_STRING + ",");  
			strBuf.append("history_word TEXT DEFAULT " + DEFAULT_STRING + ",");  
			// time holds the System.currentTimeMillis values written by insertKeyWord2History and
			// is used only for ordering.
			strBuf.append("time INTEGER DEFAULT " + DEFAULT_STRING + "");  

			strBuf.append(");");  

			db.execSQL(strBuf.toString());  
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		    final StringBuffer strBuf = new StringBuffer();  
		    // IF NOT EXISTS leaves an existing table and its rows untouched and only adds the
		    // table when it is missing.
		    strBuf.append("CREATE TABLE IF NOT EXISTS ");
			strBuf.append(SEARCH_HISTORY_TABLE_NAME + " (");  
			strBuf.append("_id INTEGER NOT NULL PRIMARY KEY,");  
			strBuf.append("user_id TEXT DEFAULT " + DEFAULT_STRING + ",");  
			strBuf.append("history_word TEXT DEFAULT " + DEFAULT_STRING + ",");  
			strBuf.append("time INTEGER DEFAULT " + DEFAULT_STRING + "");  
			strBuf.append(");");  
	
			db.execSQL(strBuf.toString());  
		}

	}

	
	public SearchDBHelper(Context context){
		MobeeLog.logAlloc(this);
		this.context = context;
	}
	
	public List<String> getHistoryKeyWord(Context context,String uid){
		List<String> result = new ArrayList<String>();
		HistoryDBHelper mHelper = new HistoryDBHelper(context);
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// Ordered by time descending with limit "0,5", meaning offset 0 and at most five rows, so
		// this returns the five latest words for the user.
		Cursor cs = db.query("search_history", null, "user_id = ?", new String[] { String.valueOf(uid) }, null, null, "time desc","0,5");
		 while(cs.moveToNext()){
			 String temp = cs.getString(cs.getColumnIndex("history_word"));
			 result.add(temp);
		 }
		 cs.close(); 
		 db.close();
		 mHelper.close();
		return result;
	}
	public void insertKeyWord2History(Context context,String uid,String keyword){
		
		HistoryDBHelper mHelper = new HistoryDBHelper(context);
		 SQLiteDatabase db = mHelper.getWritableDatabase();  
		 // uid and keyword are bound as arguments so quotes in them cannot break the statement
		 String where = "user_id = ? and history_word = ?";
		 String[] whereArgs = new String[] { String.valueOf(uid), String.valueOf(keyword) };
		 Cursor cs = db.query("search_history", null, where, whereArgs, null, null, null);
		 // A match means the word is already stored for this user, so its time is refreshed
		 // instead of adding a duplicate row.
		 if(cs.moveToNext()){
			 ContentValues values = new ContentValues();  
			 values.put("time", System.currentTimeMillis()); 
			 db.update("search_history",values , where, whereArgs);			
		 }else{
			 ContentValues values = new ContentValues();  
			 values.put("user_id", uid);
			 values.put("history_word", keyword);  
			 values.put("time", System.currentTimeMillis()); 
			 db.insert("search_history", null, values); 
		 }
		 cs.close(); 
		 mHelper.close();
		 db.close(); 
		
	}

}
