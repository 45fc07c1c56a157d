/*
 * Wraps a single SQLite file, user.db, which holds user, family and task tables, each created on
 * open if absent. getDB builds the one instance on its first call and ignores the path afterwards;
 * every query and update then runs on the static connection. Reads return a few columns by
 * position as a List<Object> or an int, and writes are parameterised INSERT and UPDATE statements.
 */
package com.obbetia.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SkyUserDb {
    private static SQLiteDatabase db;
    private static String TABLE_NAME = "user";
    private static String TABLE_FAMILY = "family";
    private static String TABLE_TASK = "task";
    /**
     * This column order fixes the positions read with SELECT *: 0 u_id, 1 location_id, 2 u_name, 3
     * u_pwd, 4 u_account, 5 u_birthday, 6 f_id, 7 user_icon, 8 lastModify.
     */
    private static String customColumns = "u_id INTEGER PRIMARY KEY , location_id String , u_name String , u_pwd String , u_account INTEGER, u_birthday timestamp, f_id INTEGER , user_icon String, lastModify timestamp ";
    private static String fColumns = "f_id INTEGER PRIMARY KEY , f_nickname String,f_password String,f_icon String,f_mac TEXT,f_date timestamp,u_id String,f_address TEXT";
    private static String tColumns = "t_id INTEGER PRIMARY KEY ,location_id String ,task_icon_url String ,task_file_size float ,task_current_size float ,task_status int ,task_download_url String ,task_download_location String ,task_detail TEXT";
    

    private static String usql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
	    + customColumns + " );"; 
    private static String fsql = "CREATE TABLE IF NOT EXISTS " + TABLE_FAMILY + " (" + fColumns + " );";
    
    private static String tsql = "CREATE TABLE IF NOT EXISTS " + TABLE_TASK + " (" + tColumns + " );";
    private static SkyUserDb instance;
    public static SkyUserDb getDB(String path) {
	if (instance == null)
	    instance = new SkyUserDb(path);
	return instance;
    }

    private SkyUserDb(String path) {
	db = SQLiteDatabase.openOrCreateDatabase(path + "/user.db", null);
	db.execSQL(usql);
	db.execSQL(fsql);
	db.execSQL(tsql);
    }
    
    public List<Object> queryFamily(String f_name, String pwd){
	String sql = "SELECT * FROM " + TABLE_FAMILY + " WHERE f_nickname = ?  and f_password = ? ;";
	Cursor cursor = db.rawQuery(sql, new String[] {f_name, pwd});
	
	List<Object> list = null;
	// Returns null when no family matches, otherwise a one-element list holding the first match's
	// f_id from column 0.
	if(cursor != null && cursor.getCount() > 0){
	    list = new ArrayList<Object>();
	     cursor.moveToFirst();
	     list.add(Integer.valueOf(cursor.getInt(0)));
	}
	if(cursor != null && !cursor.isClosed()){
	    cursor.close();
	}
	return list;
	
    }
    
    public List<Object> query(String u_name, String pwd) {
	String sql = "SELECT * FROM " + TABLE_NAME + " WHERE u_name = ?  and u_pwd = ? ;";
	System.out.println(sql);
	Cursor cursor = null;
	List<Object> list = null;
	try {
	    cursor = db.rawQuery(sql, new String[] {String.valueOf(u_name), String.valueOf(pwd)});
	    // The list is created after the query, so no match gives an empty list, while an
	    // SQLException from rawQuery leaves it null.
	    list = new ArrayList<Object>();	    
	    if (cursor != null && cursor.getCount() > 0) {
		cursor.moveToFirst();
		// Result order is u_id, location_id, u_account, u_birthday, f_id, all taken from the first
		// matching row.
		list.add(Integer.valueOf(cursor.getInt(0)));
		list.add(cursor.getString(1));
		list.add(cursor.getString(4));
		list.add(cursor.getString(5));
		list.add(cursor.getInt(6));
	    }
	} catch (SQLException e1) {
	    e1.printStackTrace();
	} finally {
	    if (cursor != null && !cursor.isClosed())
		cursor.close();
	}
	return list;
    }
    
    public int query(String u_name){
	String sql = "SELECT * FROM " + TABLE_NAME + " WHERE  u_name = ? order by u_id desc;";
	Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(u_name)});
	// 0 is returned when no user has this name.
	Integer accountName = new Integer(0);
	if (cursor != null && cursor.getCount() > 0) {
	    cursor.moveToFirst();
	    // Reads u_account of the newest row, the one with the highest u_id, for this name; a null
	    // or non-numeric value there makes parseInt throw NumberFormatException.
	    accountName = Integer.parseInt(cursor.getString(4));
	}
	
	if(!cursor.isClosed()){
	    cursor.close();
	}
	
	return accountName;
    }
    
    public int query(int u_id){
	// The id is concatenated into the SQL inside quotes with spaces rather than bound; the method
	// returns the u_id read from the first row if one matches, otherwise the argument unchanged.
	String sql = "SELECT u_id FROM " + TABLE_NAME + " WHERE u_id = ' "+ u_id + " ' order by u_id desc ;";
	Cursor cursor  = db.rawQuery(sql, null);
	if(cursor != null && cursor.getCount() > 0){
	    cursor.moveToFirst();
	    u_id = cursor.getInt(0);
	    cursor.close();
	}
	
	if(cursor != null && !cursor.isClosed()){
	    cursor.close();
	}
	return u_id;
    }

    public List<Object> query() {
	String sql = "SELECT * FROM " + TABLE_NAME + " order by u_id desc;";
	Cursor cursor = db.rawQuery(sql, null);
	List<Object> list = null;
	// Gives the newest user's u_id, u_name and u_pwd, from columns 0, 2 and 3, or null if the
	// table is empty.
	if (cursor != null && cursor.getCount() > 0) {
	    cursor.moveToFirst();
	    list = new ArrayList<Object>();
	    System.out.println(cursor.moveToFirst());
	    list.add(Integer.valueOf(cursor.getInt(0)));
	    list.add(cursor.getString(2));
	    list.add(cursor.getString(3));
	    cursor.close();
	}
	
	if (cursor != null && !cursor.isClosed()) {
	    cursor.close();
	}
	
	return list;
    }

    public void insert(String location_id, String u_name, String u_pwd, int u_account, String user_icon, int f_id) { 	
	String sql = "INSERT INTO " + TABLE_NAME + " (  location_id" +" ," +
		"u_name" +" ," + "u_pwd" +" , " + "u_account"+" , " +  "user_icon" 
		+ " ," +
		 "f_id"
		+ " ) " + "VALUES (?, ?, ?, ?, ?, ?);";
	
	System.out.println(sql);
	// String.valueOf turns a null name or password into the text "null"; u_id is left to SQLite,
	// which assigns it as the INTEGER PRIMARY KEY, and u_birthday and lastModify stay null.
	db.execSQL(sql, new Object[] {location_id, String.valueOf(u_name), String.valueOf(u_pwd),
		String.valueOf(u_account), user_icon, String.valueOf(f_id)});
    }
    
    public void updateUserTable(String userID,String userName, String userAccount,
    	    String userIcon, String userPWD, String LastModify) {
	String sql = "UPDATE " + TABLE_NAME + " set "; 
	List<Object> args = new ArrayList<Object>();
	// Only non-null arguments become SET clauses, with values added in the same order as their
	// placeholders; e.g. a name and a password alone give "UPDATE user set u_name=?, u_pwd=? where
	// u_id = ?;" with the values name, pwd and id. With nothing to change, no statement runs.
	boolean hasDataToUpdate = false;
	if (userName != null) {
	    sql = sql + (hasDataToUpdate ? ", " : "") + "u_name=?";
	    args.add(userName);
	    hasDataToUpdate = true;
	}
	if (userAccount != null) {
	    sql = sql + (hasDataToUpdate ? ", " : "") + "u_account=?";
	    args.add(userAccount);
	    hasDataToUpdate = true;
	}
	if (userIcon != null) {
	    sql = sql + (hasDataToUpdate ? ", " : "") + "user_icon=?";
	    args.add(userIcon);
	    hasDataToUpdate = true;
	}
	if (userPWD != null) {
	    sql = sql + (hasDataToUpdate ? ", " : "") + "u_pwd=?";
	    args.add(userPWD);
	    hasDataToUpdate = true;
	}
	if (LastModify != null) {
	    sql = sql + (hasDataToUpdate ? ", " : "") + "lastModify=?";
	    args.add(LastModify);
	    hasDataToUpdate = true;
	}
	if (hasDataToUpdate) {
	    sql = sql + " where u_id = ?;";
	    args.add(String.valueOf(userID));
	    db.execSQL(sql, args.toArray());
	}
    }
    
    public void updateFamilyTable(String f_id, String f_nickname, String f_password, String f_icon, String mac, String f_data, String u_id, String f_address){
	String sql = "UPDATE " + TABLE_FAMILY + " set "; 
	List<Object> args = new ArrayList<Object>();
	boolean hasDataToUpdate = false;
	if(f_nickname != null){
	    // As the first candidate clause, f_nickname never needs a leading comma.
	    sql = sql +"f_nickname=?";
	    args.add(f_nickname);
	    hasDataToUpdate = true;
	}
	
	if(f_password != null){
	    sql = sql + (hasDataToUpdate ? ", " : "") + "f_password=?";
	    args.add(f_password);
	    hasDataToUpdate = true;
	}
	if(f_icon != null){
	    sql = sql + (hasDataToUpdate ? ", " : "") + "f_icon=?";
	    args.add(f_icon);
	    hasDataToUpdate = true;
	}
	if(mac != null){
	    sql = sql + (hasDataToUpdate ? ", " : "") + "f_mac=?";
	    args.add(mac);
	    hasDataToUpdate = true;
	}
	if(f_data != null){
	    sql = sql + (hasDataToUpdate ? ", " : "") + "f_date= ?";
	    args.add(f_data);
	    hasDataToUpdate = true;
	}
	if(u_id != null){
	    sql = sql + (hasDataToUpdate ? ", " : "") + "u_id = ?";
	    args.add(u_id);
	    hasDataToUpdate = true;
	}
	if(f_address != null){
	    sql = sql + (hasDataToUpdate ? ", " : "") + "f_address = ?";
	    args.add(f_address);
	    hasDataToUpdate = true;
	}
	if (hasDataToUpdate) {
	    sql = sql + " where f_id = ?;";
	    args.add(String.valueOf(f_id));
	    db.execSQL(sql, args.toArray());
	}
    }
    
    public void insertLocationFamily(String f_nickname,String f_password,String f_icon ,String f_mac, String f_date, int u_id, String f_address){
	String sql = " INSERT INTO " + TABLE_FAMILY + " ("
		+ " " + "f_nickname" +" ,"+ " f_password"+" ," + " f_icon" + " ," +  "f_mac" + " ," + "f_date" + " ," + "u_id" + " , " + "f_address" + " ) " + "VALUES ( ?, ?, ?, ?, ?, ?, ?);";
	// Each value goes through String.valueOf, so nulls are stored as the text "null" and u_id is
	// stored as its decimal text.
	db.execSQL(sql, new Object[] {String.valueOf(f_nickname), String.valueOf(f_password), String.valueOf(f_icon),
		String.valueOf(f_mac), String.valueOf(f_date), String.valueOf(u_id), String.valueOf(f_address)});
    }
    
}
