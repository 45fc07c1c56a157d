/*
 * Keeps string settings keyed by group and name in the content provider at confUri, with a static
 * in-memory list in front that the whole process shares. getConfig checks that list and then the
 * provider; setConfig updates the list at once and queues the provider write; clearGroup empties a
 * group in both places. Errors are logged, not thrown.
 */
package com.talritor.tvguide;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConfigStore
{
	public static final Uri confUri = Uri.parse("content://com.talritor.common.login/conf");
	static final Logger2 logger = LoggerFactory.getLogger();
	static final String[] projection = { "_id", "value" };
	/**
	 * One worker thread, so queued provider writes run one at a time in the order setConfig
	 * submitted them.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Holds ContentValues with confgroup, name and value keys; only setConfig adds to it, so
	 * values that getConfig reads from the provider are not added here.
	 */
	private static ArrayList cache = new ArrayList();
	
	public static final String getConfig(ContentResolver resolver, String config_group, String config_name) 
	{
		ContentValues result = null;
		Cursor cursor = null;
		
		try {
			Iterator iter = cache.iterator();
			while(iter.hasNext()) {
				ContentValues item = (ContentValues) iter.next();
				// A null or empty group or name never matches a cached entry, so such lookups go
				// straight to the provider query.
				if ((config_group!=null) && (config_group.length()>0) 
						&& (config_name!=null) && (config_name.length()>0)
						&& config_group.equals(item.get("confgroup")) && config_name.equals(item.get("name"))) {
					result = item;
					break;
				}
			}

			if (result != null) {
				return result.get("value").toString();
			}
			
			cursor = resolver.query(confUri, projection, 
				"confgroup=? and name=?", new String[] { config_group, config_name }, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getString(cursor.getColumnIndexOrThrow("value"));
			}
		}
		catch (Exception ex) {
			logger.logError("Exception: " + ex.toString());
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}
	/**
	 * Updates the cached entry in place or appends a new one, then hands the provider write to
	 * UpsertTask on the single-thread executor. getConfig therefore sees the value before that
	 * write finishes.
	 */
	public static final void setConfig(ContentResolver resolver, String config_group, String config_name, String config_value) 
	{
		try
		{
			ContentValues result = null;

			Iterator iter = cache.iterator();
			while(iter.hasNext()) {
				ContentValues item = (ContentValues) iter.next();
				if ((config_group!=null) && (config_group.length()>0) 
						&& (config_name!=null) && (config_name.length()>0)
						&& config_group.equals(item.get("confgroup")) && config_name.equals(item.get("name"))) {
					result = item;
					break;
				}
			}

			if (result != null) {
				result.put("value", config_value);
			}

			// A new ContentValues is built either way; it joins the cache only when no entry
			// matched, since a matched entry was already updated in place above.
			ContentValues values = new ContentValues();
			values.put("confgroup", config_group);
			values.put("name", config_name);
			values.put("value", config_value);
			if (result == null) {
				cache.add(values);
			}
			
			executor.submit(new UpsertTask(resolver, config_group, config_name, config_value, values));
		}
		catch (Exception ex) {
			logger.logError("Exception: " + ex.toString());
		}
	}

	/**
	 * Drops every value of the group, from the cache and from the provider.
	 */
	public static final void clearGroup(ContentResolver resolver, String config_group)
	{
		try {
			Iterator iter = cache.iterator();
			while(iter.hasNext()) {
				if (config_group.equals(((ContentValues) iter.next()).get("confgroup"))) {
					iter.remove();
				}
			}
			// The delete runs on the calling thread, not through the executor that setConfig uses.
			resolver.delete(confUri, "confgroup=?", new String[] { config_group });
		}
		catch (Exception ex) {
			logger.logError("Exception: " + ex.toString());
		}
	}
}
