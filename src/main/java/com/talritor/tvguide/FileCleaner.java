package com.talritor.tvguide;

import android.webkit.CookieManager;

import java.io.File;

/**
 * Clean-up helpers of the sign-in screens: the WebView's stored sign-in cookies and old cache
 * files.
 */
public final class FileCleaner {

	private static final Logger2 logger = LoggerFactory.getLogger();

	private FileCleaner() {
	}

	/**
	 * Forgets the third-party sign-in of the WebView: all its cookies are removed.
	 */
	public static void clearWebViewCache() {
		try {
			CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
			logger.logError("clear webview cookies failed: " + e);
		}
	}

	/**
	 * Deletes the files under dir (its subfolders included) last changed before the given time
	 * in milliseconds. Returns how many were deleted.
	 */
	public static int deleteFilesOlderThan(File dir, long time) {
		int deleted = 0;
		if (dir == null || !dir.isDirectory()) {
			return 0;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return 0;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleted += deleteFilesOlderThan(child, time);
			}
			if (child.lastModified() < time && child.delete()) {
				deleted++;
			}
		}
		return deleted;
	}
}
