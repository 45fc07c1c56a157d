/*
 * Creates a two-column text table of user ids and activities in the shared database whenever an
 * instance is constructed.
 */
package com.obbetia.user;

import com.obbetia.utils.SkyDB;

public class SkyUserLDBActivity {
    private static final String TABLE_NAME = "UserActivity";
    
    public SkyUserLDBActivity(){
        String [][] columnsAndTypes = {
                {"userID", "TEXT"},
                {"activity", "TEXT"},
        };
        SkyDB.getDB().createTable(TABLE_NAME, columnsAndTypes);
    }
    
    public void addActivity(int userId, final String activity){
    }
}
