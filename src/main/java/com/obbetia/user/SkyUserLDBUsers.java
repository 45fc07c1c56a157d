/*
 * Stores local user profiles in a SQLite "Users" table through SkyDB and maps each row to a
 * DBUserInfo. The constructor creates the table and seeds a reserved row with UserID 0, which
 * delete refuses to remove. newUser inserts a row, reads back the highest UserID as the new ID and
 * may rename the user through update. Every read handler fills DBUserInfo by column position, and
 * the update overloads funnel into one method that builds an UPDATE from only the fields that
 * carry values.
 */
package com.obbetia.user;

import android.database.Cursor;

import com.obbetia.ui.SkyResourceManager;
import com.obbetia.utils.SkyDB;
import com.obbetia.utils.SkyDBUtil;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

import java.util.ArrayList;
import java.util.List;

public class SkyUserLDBUsers {

	private static final String TABLE_NAME = "Users";

	public SkyUserLDBUsers() {
		// The read handlers fetch columns by index 0 to 9 in this order, so a new column must be
		// appended at the end and read at index 10.
		String fields = "UserID INTEGER PRIMARY KEY," + "UserName TEXT,"
				+ "UserLocalPwd TEXT," + "UserAccount INTEGER," + 
				"UserIcon TEXT,"+"UserPWD TEXT,"+"DeleteLocal INTEGER,"+"SmartIndex INTEGER,"+"ThemeAndWallpaper TEXT,"+"UserMoreInfo TEXT";
		String sql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" + fields + ");";
		SkyDB.getDB().exec(sql);
		// Row 0 is seeded only when getUserInfo gives null, so building this class again leaves an
		// existing row 0 untouched.
		DBUserInfo overheadUser = getUserInfo(0);
		if(overheadUser==null){
			SkyResourceManager resManager = SkyResourceManager.getManager();
			String userName = resManager.getText("@string/DEFAULT_FAMILYNAME");
			if(userName==null)
				userName = "Home";
			// The row supplies all ten columns in table order, with empty strings for every field
			// but the ID and the name.
			Object[] row = new Object[]{0,userName,"","","","","","","",""};
			SkyDB.getDB().insert(TABLE_NAME, row);
		}
	}

	public int newUser(String userName, String userLocalPwd, String userIcon) {
		boolean isAutoName = false;
		// A null name marks the user as auto-named: it takes the localized default (or "user")
		// here and gets its new ID appended after the insert.
		if(userName==null){
			isAutoName = true;
			SkyResourceManager resManager = SkyResourceManager.getManager();
			userName = resManager.getText("@string/DEFAULT_USERNAME");
			if(userName==null)
				userName = "user";
		}
		
		if(userIcon==null){
			userIcon = "";
		}
		// Only a non-empty local password is encrypted before the insert; null becomes "" and ""
		// stays "", which update later treats as "no change".
		if(userLocalPwd == null){
			userLocalPwd = "";
		}else if(!userLocalPwd.equals("")){
			userLocalPwd = SkyUser.encryptPwd(userLocalPwd);
		}
		String userPWD = "";
		//ThemeAndWallpaper|||moreinfo
		String themeAndWallpaper = "0&&null";
		String userMoreInfo = "";
		// A null UserID lets SQLite assign the INTEGER PRIMARY KEY; SmartIndex "-1" and
		// ThemeAndWallpaper "0&&null" match the DBUserInfo field defaults.
		Object[] row = new Object[] { null, userName, userLocalPwd, "", userIcon, userPWD, "", "-1", themeAndWallpaper, userMoreInfo};
		SkyDB.getDB().insert(TABLE_NAME, row);

		// The new ID is taken as the largest UserID in the table, since SQLite gives a NULL-keyed
		// INTEGER PRIMARY KEY row a key above the current maximum.
		String sql = "SELECT UserID from " + TABLE_NAME + " order by UserID desc";
		Object obj = SkyDB.getDB().query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object obj) {
				cursor.moveToFirst();
				return cursor.getInt(0);
			}
		});
		// Stays -1 if the query handler result is null.
		int userID = -1;
		if(obj!=null){
			userID = (Integer) obj;
		}
		// Example: default name "user" and new ID 5 give "user5"; the update call writes UserName,
		// DeleteLocal=0 and ThemeAndWallpaper, while account 0 and smartIndex -1 fail update's
		// guards and are left as inserted.
		if(isAutoName){
			userName = userName+userID;
			update(userID, userName, null, 0, null, null, 0, -1, "0&&null", null);
		}
		return userID;
	}

	/**
	 * Returns the single row for userID, read at fixed column positions; the constructor treats a
	 * null result as "row 0 does not exist yet".
	 */
	public DBUserInfo getUserInfo(final int userID) {
		String sql = "SELECT * from " + TABLE_NAME + " where UserID =" + userID;
		Object obj = SkyDB.getDB().query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object obj) {
				cursor.moveToFirst();
				DBUserInfo info = new DBUserInfo();
				info.userID = cursor.getInt(0);
				info.userName = cursor.getString(1);
				info.userLocalPwd = cursor.getString(2);
				info.userAccount = cursor.getInt(3);
				info.userIcon = cursor.getString(4);
				info.userPWD = cursor.getString(5);
				info.deleteLocal = cursor.getInt(6);
				info.smartIndex = cursor.getInt(7);
				info.themeAndWallpaper = cursor.getString(8);
				info.userMoreInfo = cursor.getString(9);
				return info;
			}
		});
		return (DBUserInfo) obj;
	}
	
	/**
	 * Only the first row the cursor returns is read, so if several users share an account number,
	 * just one of them is returned.
	 */
	public DBUserInfo getUserInfoByAccount(final int userAccount) {
		String sql = "SELECT * from " + TABLE_NAME + " where UserAccount =" + userAccount;
		Object obj = SkyDB.getDB().query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object obj) {
				cursor.moveToFirst();
				DBUserInfo info = new DBUserInfo();
				info.userID = cursor.getInt(0);
				info.userName = cursor.getString(1);
				info.userLocalPwd = cursor.getString(2);
				info.userAccount = cursor.getInt(3);
				info.userIcon = cursor.getString(4);
				info.userPWD = cursor.getString(5);
				info.deleteLocal = cursor.getInt(6);
				info.smartIndex = cursor.getInt(7);
				info.themeAndWallpaper = cursor.getString(8);
				info.userMoreInfo = cursor.getString(9);
				return info;
			}
		});
		return (DBUserInfo) obj;
	}

	public List<DBUserInfo> getAllUserInfo() {
		String sql = "SELECT * from " + TABLE_NAME;
		Object obj = SkyDB.getDB().query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object obj) {
				// Walks every row until moveToNext returns false, so an empty table yields an
				// empty list.
				List<DBUserInfo> infoList = new ArrayList<DBUserInfo>();
				boolean hasNextRow = cursor.moveToFirst();
				while (hasNextRow) {
					DBUserInfo info = new DBUserInfo();
					info.userID = cursor.getInt(0);
					info.userName = cursor.getString(1);
					info.userLocalPwd = cursor.getString(2);
					info.userAccount = cursor.getInt(3);
					info.userIcon = cursor.getString(4);
					info.userPWD = cursor.getString(5);
					info.deleteLocal = cursor.getInt(6);
					info.smartIndex = cursor.getInt(7);
					info.themeAndWallpaper = cursor.getString(8);
					info.userMoreInfo = cursor.getString(9);
					infoList.add(info);
					hasNextRow = cursor.moveToNext();
				}
				return infoList;
			}
		});
		return (List<DBUserInfo>) obj;
	}
	
	public List<DBUserInfo> getAllNotDeletedUsersInfo() {
		String sql = "SELECT * from " + TABLE_NAME;
		Object obj = SkyDB.getDB().query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object obj) {
				List<DBUserInfo> infoList = new ArrayList<DBUserInfo>();
				boolean hasNextRow = cursor.moveToFirst();
				while (hasNextRow) {
					// Rows are filtered in Java, not in SQL: any DeleteLocal value other than 1 is
					// kept, including the seeded row 0.
					if(cursor.getInt(6)!=1){
						DBUserInfo info = new DBUserInfo();
						info.userID = cursor.getInt(0);
						info.userName = cursor.getString(1);
						info.userLocalPwd = cursor.getString(2);
						info.userAccount = cursor.getInt(3);
						info.userIcon = cursor.getString(4);
						info.userPWD = cursor.getString(5);
						info.deleteLocal = cursor.getInt(6);
						info.smartIndex = cursor.getInt(7);
						info.themeAndWallpaper = cursor.getString(8);
						info.userMoreInfo = cursor.getString(9);
						infoList.add(info);
					}
					hasNextRow = cursor.moveToNext();
				}
				return infoList;
			}
		});
		return (List<DBUserInfo>) obj;
	}
	
	/**
	 * Passes deleted 0, so saving a record this way always writes DeleteLocal=0 and clears a
	 * deleted flag.
	 */
	public void update(DBUserInfo userInfo) {
		update(userInfo.userID, userInfo.userName, changedLocalPwd(userInfo),
				userInfo.userAccount, userInfo.userIcon, userInfo.userPWD, 0,userInfo.smartIndex,userInfo.themeAndWallpaper,userInfo.userMoreInfo);
	}

	// Gives null when the record still holds the stored (already encrypted) local password.
	private String changedLocalPwd(DBUserInfo userInfo) {
		DBUserInfo stored = getUserInfo(userInfo.userID);
		if (stored != null && userInfo.userLocalPwd != null && userInfo.userLocalPwd.equals(stored.userLocalPwd))
			return null;
		return userInfo.userLocalPwd;
	}
	
	/**
	 * A negative deleted leaves DeleteLocal unchanged, because the full update writes the flag
	 * only when it is 0 or more.
	 */
	public void update(DBUserInfo userInfo,int deleted) {
		update(userInfo.userID, userInfo.userName, changedLocalPwd(userInfo),
				userInfo.userAccount, userInfo.userIcon, userInfo.userPWD, deleted,userInfo.smartIndex,userInfo.themeAndWallpaper,userInfo.userMoreInfo);
	}

	// Only non-empty strings and positive numbers are written; deleted is written when >= 0.
	// Single quotes in string values are doubled so they stay inside the SQL literal.
	public void update(int userId, String UserName, String userLocalPwd,
			int userAccount, String UserIcon, String userPWD,int deleted,int smartIndex,String themeAndWallpaper,String userMoreInfo) {
		// Example: update(3, "Bob", null, 0, null, null, -1, -1, null, null) builds "UPDATE Users
		// set UserName='Bob' where UserID = 3"; a field cannot be cleared to "" or an account
		// reset to 0 through this method.
		String sql = "UPDATE " + TABLE_NAME + " set ";
		boolean doUpdate = false;
		if (UserName != null&&!UserName.equals("")) {
			sql += "UserName='" + UserName.replace("'", "''") + "'";
			doUpdate = true;
		}
		if (userLocalPwd != null&&!userLocalPwd.equals("")) {
			if (doUpdate)
				sql += ",";
			// The password is encrypted here, so callers pass plain text; changedLocalPwd passes
			// null for an already stored value so it is not encrypted a second time.
			sql += "UserLocalPwd='" + String.valueOf(SkyUser.encryptPwd(userLocalPwd)).replace("'", "''") + "'";
			doUpdate = true;
		}
		if (userAccount>0) {
			if (doUpdate)
				sql += ",";
			sql += "UserAccount=" + userAccount;
			doUpdate = true;
		}
		if (UserIcon != null&&!UserIcon.equals("")) {
			if (doUpdate)
				sql += ",";
			sql += "UserIcon='" + UserIcon.replace("'", "''") + "'";
			doUpdate = true;
		}
		if (userPWD != null&&!userPWD.equals("")) {
			if (doUpdate)
				sql += ",";
			sql += "UserPWD='" + userPWD.replace("'", "''") + "'";
			doUpdate = true;
		}
		if (deleted >= 0) {
			if (doUpdate)
				sql += ",";
			sql += "DeleteLocal=" + deleted;
			doUpdate = true;
		}
		if (smartIndex>0 ) {
			if (doUpdate)
				sql += ",";
			sql += "SmartIndex=" + smartIndex;
			doUpdate = true;
		}
		if (themeAndWallpaper!=null&&!themeAndWallpaper.equals("")) {
			if (doUpdate)
				sql += ",";
			sql += "ThemeAndWallpaper='"+themeAndWallpaper.replace("'", "''")+"'";
			doUpdate = true;
		}
		if (userMoreInfo!=null&&!userMoreInfo.equals("")) {
			if (doUpdate)
				sql += ",";
			sql += "UserMoreInfo='"+userMoreInfo.replace("'", "''")+"'";
			doUpdate = true;
		}
		// With no usable field the statement is never run, which also avoids sending an UPDATE
		// with an empty SET list.
		if(doUpdate){
			sql += " where UserID = " + userId;
			SkyDB.getDB().exec(sql);
		}
	}

	public void delete(final int userID) {
		// Row 0 is the seeded default row and is never deleted through this method.
		if (userID == 0)
			return;
		String sql = "DELETE FROM " + TABLE_NAME + " where UserID=" + userID;
		SkyDB.getDB().exec(sql);
	}

	/**
	 * In-memory copy of one Users row; the table and these fields use the same names in the same
	 * order.
	 */
	public static class DBUserInfo {
		public int userID;
		public String userName;
		public String userLocalPwd;
		public int userAccount;
		public String userIcon;
		public String userPWD;
		public int deleteLocal;
		/**
		 * Defaults equal the values newUser inserts, so a record built in memory matches a freshly
		 * created row.
		 */
		public int smartIndex = -1;
		public String themeAndWallpaper = "0&&null";
		public String userMoreInfo;

		public DBUserInfo(){
			
		}
		
		/**
		 * Reads the key/value text that toString writes, under the same ten keys, so the two form
		 * a round trip; every field, defaults included, is overwritten by what the decomposer
		 * returns.
		 */
		public DBUserInfo(String infoString) {
			SkyDataDecomposer decomposer = new SkyDataDecomposer(infoString);
			userID = decomposer.getIntValue("userID");
			userName = decomposer.getStringValue("userName");
			userLocalPwd = decomposer.getStringValue("userLocalPwd");
			userAccount = decomposer.getIntValue("userAccount");
			userIcon = decomposer.getStringValue("userIcon");
			userPWD = decomposer.getStringValue("userPWD");
			deleteLocal = decomposer.getIntValue("deleteLocal");
			smartIndex = decomposer.getIntValue("smartIndex");
			themeAndWallpaper = decomposer.getStringValue("themeAndWallpaper");
			userMoreInfo = decomposer.getStringValue("userMoreInfo");
		}

		@Override
		public String toString() {
			SkyDataComposer composer = new SkyDataComposer();
			composer.addValue("userID", this.userID);
			composer.addValue("userName", this.userName);
			composer.addValue("userLocalPwd", userLocalPwd);
			composer.addValue("userAccount", userAccount);
			composer.addValue("userIcon", userIcon);
			composer.addValue("userPWD", userPWD);
			composer.addValue("deleteLocal", deleteLocal);
			composer.addValue("smartIndex", smartIndex);
			composer.addValue("themeAndWallpaper", themeAndWallpaper);
			composer.addValue("userMoreInfo", userMoreInfo);
			return composer.toString();
		}
	}
}
