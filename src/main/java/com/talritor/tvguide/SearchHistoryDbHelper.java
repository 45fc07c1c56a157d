package com.talritor.tvguide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the guide database (talritorGuide.db, schema 10) for the search history: the
 * search_history table holds user_id, history_word and the time of the last search.
 */
public final class SearchHistoryDbHelper extends SQLiteOpenHelper {

    private static final String CREATE_SEARCH_HISTORY = "CREATE TABLE  search_history ("
            + "_id INTEGER NOT NULL PRIMARY KEY,user_id TEXT DEFAULT \"\",history_word TEXT DEFAULT \"\","
            + "time INTEGER DEFAULT \"\");";

    /**
     * The dao argument is not kept.
     */
    public SearchHistoryDbHelper(SearchHistoryDao dao, Context context) {
        super(context, "talritorGuide.db", null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SEARCH_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_SEARCH_HISTORY);
    }
}
