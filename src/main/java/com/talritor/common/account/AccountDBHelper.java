/*
 * Stores config strings keyed by a group and a name, both in a content provider at CONTENT_URI and
 * in a static in-memory list. putString updates the list at once and queues the provider write on
 * a single background thread, so a getString right after it sees the new value from the list.
 * getString queries the provider only when the list has no match, and does not copy what it reads
 * into the list. delete removes matches from both the list and the provider.
 */
package com.talritor.common.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountDBHelper {
	private static final Logger2 log = LoggerFactory.getLogger();
	
	public static final String AUTHORITY = "com.talritor.common.login";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/conf");
	
	public static final String GROUP_NAME = "confgroup";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	/**
	 * Provider reads fetch only the id and value columns.
	 */
	private static final String[] mValueProjection =
        {
           BaseColumns._ID,
           VALUE
        };
	/**
	 * Database writes run one at a time in call order, so the last putString for a key is the one
	 * stored, as in the cache.
	 */
	public static ExecutorService threadPool = Executors.newSingleThreadExecutor();

	/**
	 * obtain string, from the in-memory cache first, then from the database.
	 */
	public static final String getString(ContentResolver cr, String group, String name) {
		Cursor c = null;
		String res = null;
		try {
			Iterator<ContentValues> iterator = conValuesList.iterator();

			while (iterator.hasNext()) {
				ContentValues conValues = iterator.next();
				// The list is matched only when group and name are both non-empty; otherwise the
				// loop finds nothing and the provider is queried.
				if (group != null && group.length() > 0
					&& name != null && name.length() > 0) {
					if (group.equals(conValues.get(GROUP_NAME))
							&& name.equals(conValues.get(NAME))) {
							res = conValues.get(VALUE).toString();
							break;
					}
				}
			}

			if (res == null) {
				c = cr.query(
					CONTENT_URI,
					mValueProjection, GROUP_NAME + "=\"" + group + "\" and " + NAME + "=\"" + name + "\""
					,
					null, null);
				// When several rows match, only the first one is returned.
				if (c.getCount() > 0) {
					c.moveToFirst();
					res = c.getString(c.getColumnIndexOrThrow(VALUE));
				}
			}
			
		} catch (Exception e) {
			log.logError("Exception: " + e.toString());
		}finally{
			if(c != null){
				c.close();
			}
		}
		return res;
	}
	/**
	 * put string into the in-memory cache and store it in the database asynchronously.
	 */
	public static final void putString(final ContentResolver cr, final String group, final String name, final String value) {
		try {
			// The same ContentValues object becomes the list entry when the key is new and is also
			// the row written to the provider.
			final ContentValues values = new ContentValues();
			values.put(GROUP_NAME, group);
			values.put(NAME, name);
			values.put(VALUE, value);
			boolean finded = false;
			Iterator<ContentValues> iterator = conValuesList.iterator();

			while (iterator.hasNext()) {
				ContentValues conValues = iterator.next();
				if (group != null && group.length() > 0
					&& name != null && name.length() > 0) {
					if (group.equals(conValues.get(GROUP_NAME))
							&& name.equals(conValues.get(NAME))) {
							conValues.put(VALUE, value);
							finded = true;
							break;
					}
				}
			}
			if (!finded) {
				conValuesList.add(values);
			}
			
			// The provider is queried first to choose between update and insert, so each group and
			// name pair keeps a single row.
			threadPool.submit(new Runnable() {
				
				public void run() {
					Cursor c = null;
					try {
						c = cr.query(CONTENT_URI, mValueProjection, GROUP_NAME + "=\"" + group + "\" and " + NAME + "=\"" + name + "\""
						,
						null, null);
						if(c.getCount() > 0){
							// An existing row is updated only for a non-empty value; putString
							// with "" changes the list entry, while the stored row keeps its old
							// value.
							if(value != null && !value.equals(""))
							cr.update(CONTENT_URI, values, GROUP_NAME + "=\"" + group + "\" and " + NAME + "=\"" + name + "\""
									,
									null);
						}else{
							cr.insert(CONTENT_URI, values);
						}
					} catch (Exception e) {
						log.logError("Exception: " + e.toString());
					}finally{
						if(c!= null){
							try{
								c.close();
							}catch(Exception e){
								
							}
						}
					}
				}
			});
			
			
			
		} catch (Exception e) {
			log.logError("Exception: " + e.toString());
		}
		
	}
	
	/**
	 * delete config from database.
	 * @param cr target content resolver
	 * @param group group name, nothing is deleted if it is null or empty
	 * @param name config name, if name is null or empty, the whole group is deleted.
	 */
	public static final void delete(ContentResolver cr, String group, String name) {
		if (group == null || group.length() < 1) {
			return;
		}
		try {
			Uri uri = CONTENT_URI; 
			// For delete(cr, "login", null) the filter becomes group="login" and removes every
			// name in that group.
			String where = "";
			if (group != null && group.length() > 0) {
				where += GROUP_NAME + "=\"" + group + "\"";
			}
			if (name != null && name.length() > 0) {
				if (where.length() > 0) {
					where += " and ";
				}
				where += NAME + "=\"" + name + "\"";
			}

			Iterator<ContentValues> iterator = conValuesList.iterator();

			// The in-memory removal follows the same rule as the filter: exact group and name when
			// name is given, otherwise the whole group.
			while (iterator.hasNext()) {
				ContentValues conValues = iterator.next();
				if (group != null && group.length() > 0
					&& name != null && name.length() > 0) {
					if (group.equals(conValues.get(GROUP_NAME))
							&& name.equals(conValues.get(NAME))) {
							iterator.remove();
					}
				} else if (group != null && group.length() > 0
					&& (name == null || name.length() <= 0)) {
					if (group.equals(conValues.get(GROUP_NAME))) {
						iterator.remove();
					}
				} else if ((group == null || group.length() <= 0)
					&& name != null && name.length() > 0) {
					if (name.equals(conValues.get(NAME))) {
						iterator.remove();
					}
				}
			}
			
			int cnt = cr.delete(uri, where, null);
			
			log.logDebug("Delete cnt: " + cnt + ", group=" + group + ", name = " + name);
		} catch (Exception e) {
			log.logError("Exception: " + e.toString());
		}
	}

	/**
	 * Static list shared by all three methods; it keeps cached entries for as long as the class
	 * stays loaded.
	 */
	static ArrayList<ContentValues> conValuesList = new ArrayList<ContentValues>();
}
