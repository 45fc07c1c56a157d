/*
 * Exposes four SQLite tables (room_data, program_data, video_playing_cfg and contact_data) as
 * content URIs under one authority. Each method maps the URI to a table through the shared
 * URI_MATCHER. Room and program item URIs carry an id in their third path segment, which query,
 * update and delete turn into a quoted room_id or alarm_id condition. Every method uses the helper
 * made in onCreate, so none may run before it. Each write calls notifyChange on the request URI,
 * and query registers its cursor on that same URI, so open cursors hear of later writes made
 * through it. Video config cannot be inserted singly or updated, and contact data cannot be
 * updated.
 */
package com.talritor.tvguide.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.talritor.tvguide.GuideDbHelper;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

public class TalritorTVGuideProvider extends ContentProvider {

	/**
	 * Match codes: a DIR code addresses a whole table, and an ITEM code addresses rows picked by
	 * the id segment.
	 */
	private static final int ROOM_DATA_ITEM 	= 2;
	private static final int ROOM_DATA_DIR 		= 1;
	
	private static final int PROGRAM_DATA_ITEM 	= 4;
	private static final int PROGRAM_DATA_DIR 	= 3;
	
	private static final int VIDEO_CFG_DIR 		= 5;
	
	private static final int CONTACT_DATA_DIR 	= 6;
	
	private static final String	DATA_PATH = "data";
	private static final String AUTHORITY = "com.talritor.tvguide.program";
	
	/**
	 * Every pattern below hangs off this base; for example, CONTENT_URI plus "/roomData/7" matches
	 * ROOM_DATA_ITEM.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+DATA_PATH);
	private SQLiteOpenHelper dbHelper = null;
	
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
	       URI_MATCHER.addURI(AUTHORITY, DATA_PATH+"/roomData", ROOM_DATA_DIR);
	       URI_MATCHER.addURI(AUTHORITY, DATA_PATH+"/roomData/*", ROOM_DATA_ITEM);
	       
	       URI_MATCHER.addURI(AUTHORITY, DATA_PATH+"/programData", PROGRAM_DATA_DIR);
	       URI_MATCHER.addURI(AUTHORITY, DATA_PATH+"/programData/*", PROGRAM_DATA_ITEM);
	       
	       URI_MATCHER.addURI(AUTHORITY, DATA_PATH+"/videoCfg", VIDEO_CFG_DIR);
	       URI_MATCHER.addURI(AUTHORITY, DATA_PATH+"/contactData", CONTACT_DATA_DIR);
	 }
	
	private Logger2 logger = LoggerFactory.getLogger();
	public TalritorTVGuideProvider() {
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// All rows go in one transaction. A failed insert throws before setTransactionSuccessful,
		// so endTransaction in finally rolls back every row already added and no change is
		// notified. Item URIs insert into their table without using the id segment.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = "program_data";
		db.beginTransaction();
		try {
		  // A URI that matches nothing throws before any row is inserted.
		  switch (URI_MATCHER.match(uri)) {
		  	case ROOM_DATA_ITEM:
		  	case ROOM_DATA_DIR:
		  	  tableName = "room_data";
		  	  break;
		  	case PROGRAM_DATA_ITEM:
		      case PROGRAM_DATA_DIR:
		        tableName = "program_data";
		        break;
		      
		      case VIDEO_CFG_DIR:
			tableName = "video_playing_cfg";
			break;
		      
		      case CONTACT_DATA_DIR:
			tableName = "contact_data";
		        break;
		      default:
		    	  throw new IllegalArgumentException("unknown URI: " + uri);
		    }
		  // An empty array inserts nothing, still commits and notifies, and returns 0.
		  for (int i = 0; i < values.length; i++) {
		      long rowId = db.insert(tableName, null, values[i]);
		      if (rowId < 0) {
		        throw new SQLException("Failed to batch insert row into ");
		      }
		    }
		 db.setTransactionSuccessful();
		} finally {
		 db.endTransaction();
		}
		getContext().getContentResolver().notifyChange(uri, null);
		  
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		// For DIR URIs a null selection deletes every row of the table.
		switch (URI_MATCHER.match(uri)) {
		  case ROOM_DATA_DIR:
	            count = db.delete("room_data", selection, selectionArgs);
	        break;
	      case ROOM_DATA_ITEM:
	    	  	// The id is quoted by sqlEscapeString and ANDed with any caller selection: id 7
	    	  	// with selection "name=?" gives room_id='7' AND (name=?), and selectionArgs bind
	    	  	// only the caller's part.
	    	  	String roomId = uri.getPathSegments().get(2);
	            count = db.delete("room_data",
	            		"room_id=" + DatabaseUtils.sqlEscapeString(roomId)
                        + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
	        break;
	      case PROGRAM_DATA_DIR:
		    	count = db.delete("program_data", selection, selectionArgs);
		         break;
		      case PROGRAM_DATA_ITEM:
		    	  String alarmId = uri.getPathSegments().get(2);
		          count = db.delete("program_data",
		        		  "alarm_id=" + DatabaseUtils.sqlEscapeString(alarmId)
                          + (!TextUtils.isEmpty(selection) ? " AND ("
                                  + selection + ')' : ""), selectionArgs);
		          break;
		      
	      case VIDEO_CFG_DIR:
		    	count = db.delete("video_playing_cfg", selection, selectionArgs);
		         break;
	      case CONTACT_DATA_DIR:
		    	count = db.delete("contact_data", selection, selectionArgs);
		         break;
	      default:
	        throw new IllegalArgumentException("unknown URI: " + uri);
	    }
	    getContext().getContentResolver().notifyChange(uri, null);
	    return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is returned: the match result is discarded and every URI, known or not,
		// ends in IllegalArgumentException.
		URI_MATCHER.match(uri);
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		 String tableName;
		 switch (URI_MATCHER.match(uri)) {
		    	case ROOM_DATA_DIR:
		    	case ROOM_DATA_ITEM:
				tableName = "room_data";
				break;
			case PROGRAM_DATA_DIR:
			case PROGRAM_DATA_ITEM:
				tableName = "program_data";
				break;
			case CONTACT_DATA_DIR:
				tableName = "contact_data";
				break;

			default:
				throw new UnsupportedOperationException("Insert not supported for " + uri);
		    }

		 
		 // A row id of zero or less counts as failure. On success the request URI itself is
		 // returned, not one naming the new row.
		 long rowId = db.insert(tableName, null, initialValues);
		 if (rowId <= 0) {
		      throw new SQLException("Failed to insert row into " + uri);
		    }
		 getContext().getContentResolver().notifyChange(uri, null);
		 return uri;
	}

	@Override
	public boolean onCreate() {
		// The database opens on the first getWritableDatabase call made by the methods above.
		dbHelper = new GuideDbHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
			case PROGRAM_DATA_DIR:
				builder.setTables("program_data");
				break;
			case PROGRAM_DATA_ITEM:
				String alarmId = uri.getPathSegments().get(2);
				builder.setTables("program_data");
				// The builder ANDs this appended condition with the caller's selection when the
				// query runs.
				builder.appendWhere("alarm_id=" + DatabaseUtils.sqlEscapeString(alarmId));
				break;
		    	case ROOM_DATA_DIR:
			builder.setTables("room_data");
			break;
			
		    case ROOM_DATA_ITEM:
		    	String roomId = uri.getPathSegments().get(2);
		        builder.setTables("room_data");
		        builder.appendWhere("room_id=" + DatabaseUtils.sqlEscapeString(roomId));
		    	break;
		    	
			case CONTACT_DATA_DIR:
				builder.setTables("contact_data");
				break;


		   case VIDEO_CFG_DIR:
			   builder.setTables("video_playing_cfg");
			   break;
			default:
				throw new IllegalArgumentException("unknown URI: " + uri);
		}

		// Reads open the writable database too. groupBy and having are always null.
		Cursor cursor = builder.query(dbHelper.getWritableDatabase(),
				projection, selection, selectionArgs, null, null, sortOrder);
		// This ties the cursor to the URI that writes notify, so a change through the same URI
		// marks it for reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		 int count;
		    switch (URI_MATCHER.match(uri)) {
		    	case PROGRAM_DATA_DIR:
			        count = db.update("program_data", values, selection, selectionArgs);
		         break;
			case PROGRAM_DATA_ITEM:
				String alarmId = uri.getPathSegments().get(2);
				count = db.update("program_data", values,
						"alarm_id=" + DatabaseUtils.sqlEscapeString(alarmId)
								+ (!TextUtils.isEmpty(selection) ? " AND ("
								+ selection + ')' : ""), selectionArgs);
				break;

			case ROOM_DATA_DIR:
		        count = db.update("room_data", values, selection, selectionArgs);
		        break;
		        
		      case ROOM_DATA_ITEM:
		    	  String roomId = uri.getPathSegments().get(2);
		          count = db.update("room_data", values,
		        		  "room_id=" + DatabaseUtils.sqlEscapeString(roomId)
                          + (!TextUtils.isEmpty(selection) ? " AND ("
                                  + selection + ')' : ""), selectionArgs);
		          break;
		    	
		      default:
		        throw new IllegalArgumentException("unknown URI: " + uri);
		    }
		    getContext().getContentResolver().notifyChange(uri, null);
		    // The row count is logged only after the change has been notified.
		    logger.logDebug("Updated " + count + " row from uri: " + uri);
		    return count;
	}
}
