/*
 * Creates the SQLite database userAccount.db at version 1, holding one user_account table whose
 * group, name and value columns reuse AccountDBHelper's column names. onCreate builds the table,
 * and onUpgrade only logs, so raising DATABASE_VERSION leaves the existing table unchanged.
 */
package com.talritor.common.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

class AccountOpenHelper extends SQLiteOpenHelper {
	private final Logger2 log = LoggerFactory.getLogger();
	
    private static final String DATABASE_NAME = "userAccount.db";
    private static final int DATABASE_VERSION = 1;
	
    /**
     * Added verbatim after DEFAULT for each of the three text columns.
     */
    private static final String DEFAULT_STRING = "\"\"";

    
    public AccountOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	log.logDebug("onCreate");
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
         // An INTEGER PRIMARY KEY column becomes SQLite's rowid alias, so inserted rows receive
         // ids automatically.
         db.execSQL("CREATE TABLE "
                 + " user_account "
                 + "("
                 + BaseColumns._ID +" INTEGER NOT NULL PRIMARY KEY,"
                 + AccountDBHelper.GROUP_NAME + " TEXT DEFAULT " + DEFAULT_STRING + ","
                 + AccountDBHelper.NAME + " TEXT DEFAULT " + DEFAULT_STRING + ","
                 + AccountDBHelper.VALUE + " TEXT DEFAULT " + DEFAULT_STRING + ""
                 + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log.logInfo(
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ".");
    }
}
