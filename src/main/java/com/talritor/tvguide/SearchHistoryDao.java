/*
 * Reads a user's search words from the search_history table, newest first. Each call opens and
 * closes its own database helper.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryDao {
    
    public SearchHistoryDao(Context context) {
        MobeeLog.logAlloc(this);
    }
    
    /**
     * Returns at most five words: the rows matching user_id, ordered by time descending, with the
     * limit "0,5". A null userId becomes the string "null" through String.valueOf. When no rows
     * match, the result is an empty list.
     */
    public final List getSearchHistory(Context context, String userId) {
        List list = new ArrayList<String>();
        SQLiteOpenHelper helper = new SearchHistoryDbHelper(this, context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("search_history", null, // Query
                                                                                     // all
                                                                                     // columns
                "user_id = ?", // Selection by user id
                new String[] { String.valueOf(userId) }, // User id as selection arg
                null, // Do not group data
                null, // No filter
                "time desc", "0,5");
        while (c.moveToNext()) {
            list.add(c.getString(c.getColumnIndex("history_word")));
        }
        // The cursor, database and helper are closed in that order before the list is returned.
        c.close();
        db.close();
        helper.close();
        return list;
    }
}
