package com.talritor.tvguide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * Provider of authority com.talritor.common.login. "conf" rows (confgroup, name, value) hold the
 * client configuration and account values (ConfigStore, AppConfig2) in the user_account table of
 * UserAccountDbHelper. "file/<url-encoded url>" is the response cache file of that url
 * (CacheFiles), opened and deleted through this provider.
 */
public final class UserAccountProvider extends ContentProvider {
	private static final String AUTHORITY = "com.talritor.common.login";
	private static final String TABLE = "user_account";
	private static final int CONF = 1;
	private static final int FILE = 2;
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI(AUTHORITY, "conf", CONF);
		URI_MATCHER.addURI(AUTHORITY, "file/*", FILE);
	}

	private final Logger2 logger = LoggerFactory.getLogger();
	private UserAccountDbHelper dbHelper;

	@Override
	public final boolean onCreate() {
		dbHelper = new UserAccountDbHelper(getContext());
		shipServerAddress();
		return true;
	}

	/**
	 * The table ships with the configured server address: client_config's server_host and
	 * server_ip as assets/config.properties names them, where no row holds them yet.
	 */
	private void shipServerAddress() {
		Properties props = new Properties();
		try (InputStream in = getContext().getAssets().open("config.properties")) {
			props.load(in);
		} catch (IOException e) {
			logger.logError("Exception: " + e.toString());
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (String name : new String[] { "server_host", "server_ip" }) {
			String value = props.getProperty(name);
			Cursor cursor = db.query(TABLE, null, "confgroup=? and name=?",
					new String[] { "client_config", name }, null, null, null);
			boolean stored = cursor.getCount() > 0;
			cursor.close();
			if (value != null && !stored) {
				ContentValues values = new ContentValues();
				values.put("confgroup", "client_config");
				values.put("name", name);
				values.put("value", value);
				db.insert(TABLE, null, values);
			}
		}
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (URI_MATCHER.match(uri) != CONF) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public final String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case CONF:
			return "vnd.android.cursor.dir/vnd.talritor.conf";
		case FILE:
			return "application/octet-stream";
		default:
			return null;
		}
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		if (URI_MATCHER.match(uri) != CONF) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
		if (id < 0) {
			logger.logError("insert failed: " + values);
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		switch (URI_MATCHER.match(uri)) {
		case CONF: {
			int count = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		}
		case FILE: {
			File file = cacheFile(uri);
			return (file != null && file.delete()) ? 1 : 0;
		}
		default:
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (URI_MATCHER.match(uri) != CONF) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Opens the cache file of the url in the last path segment; a write mode creates its folder
	 * and the file.
	 */
	@Override
	public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (URI_MATCHER.match(uri) != FILE) {
			throw new FileNotFoundException("Unknown uri: " + uri);
		}
		File file = cacheFile(uri);
		if (file == null) {
			throw new FileNotFoundException("No cache path for: " + uri);
		}
		if (mode.contains("w")) {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	private File cacheFile(Uri uri) {
		String url = uri.getLastPathSegment();
		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			logger.logError("Exception: " + e.toString());
		}
		String path = CacheFiles.getCachePath(getContext(), url);
		return (path == null || path.length() <= 0) ? null : new File(path);
	}
}
