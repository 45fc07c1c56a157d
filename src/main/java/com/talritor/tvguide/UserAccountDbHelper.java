/*
 * Opens or creates the userAccount.db SQLite database at schema version 1. It holds one
 * user_account table of text rows with group, name and value columns.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserAccountDbHelper extends SQLiteOpenHelper {
    private final Logger2 logger;

    public UserAccountDbHelper(Context context) {
        super(context, "userAccount.db", null, 1);
        this.logger = LoggerFactory.getLogger();
    }

    public final void onCreate(SQLiteDatabase database) {
        this.logger.logDebug("onCreate");
        // Every text column defaults to an empty string, so an insert may omit any of them.
        database.execSQL("CREATE TABLE  " + "user_account (_id INTEGER NOT NULL PRIMARY KEY,confgroup TEXT DEFAULT \"\",name TEXT DEFAULT \"\",value TEXT DEFAULT \"\");");
    }

    public final void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrades only log and change no tables. Raising the version number alone therefore
        // leaves the schema as onCreate built it.
        this.logger.logIfEnabled("Upgrading database from version " + oldVersion + " to " + newVersion + ".");
    }
}
