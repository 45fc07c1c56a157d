/*
 * Deletes the icons and files directories on the background thread that ClearCacheClickListener
 * starts, then sets TvGuideUtils.cacheCleared; nothing is deleted if the files path is empty.
 */
package com.talritor.tvguide;

import android.util.Log;

final class CacheClearTask implements Runnable {

	public void run() {
		String filesDir = AppStorage.getFilesDir();
		Log.d("", "end to clear caches 1111::" + filesDir);
		if (filesDir != null && filesDir.length() > 0) {
			Log.d("", "end to clear caches 1111::");
			FileUtils.deleteDir(AppStorage.getIconsDir());
			FileUtils.deleteDir(filesDir);
			Log.d("", "end to clear caches::");
			TvGuideUtils.cacheCleared = true;
		}
	}
}
