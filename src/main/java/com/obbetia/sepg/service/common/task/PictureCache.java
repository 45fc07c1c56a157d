/*
 * Keeps downloaded pictures in a cache directory, naming each file from a prefix, the MD5 of its
 * URL and a suffix, and returns the local path. getPicture returns an existing file of more than
 * one byte and stamps it with the current time. Otherwise it downloads the file when requestCtrl
 * allows the URL, and it may then start a trim. The trim runs on the thread pool at most once per
 * 45 seconds and deletes prefixed files, oldest first, once their total reaches the configured
 * size. The static counters tally cache hits and downloads.
 */
package com.obbetia.sepg.service.common.task;

import android.app.Service;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.tools.WeFile;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.tools.WeString;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class PictureCache {
	private GlobalShare mShare;

	public PictureCache(GlobalShare share) {
		this.mShare = share;
	}

	/**
	 * Creates the directory first if it is missing, then reports whether it exists.
	 */
	public static boolean isCachePathOk() {
		initCachePath();
		boolean is_ok = true;
		File destDir = new File(Const.pic_cache_path);
		if (!destDir.exists()) {
			is_ok = false;
		}
		return is_ok;
	}

	/**
	 * Static, so the 45-second throttle is shared by every instance.
	 */
	private static long iLastClearCacheTimeMillis = 0;

	public void tryClearOverCacheFiles() {
		// Example: a call 30 s after the last trim returns at once, and a call 46 s after starts a
		// new trim.
		if (System.currentTimeMillis() - iLastClearCacheTimeMillis < 45 * 1000) {
			return;
		}
		iLastClearCacheTimeMillis = System.currentTimeMillis();
		mShare.threadPool.execute(runnable);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			initCachePath();
			long folderSize = getFolderSizeLong();
			// Const.pic_cache_size() is in MB. A limit of 50 gives 52428800 bytes, and the trim
			// then stops once the total is below 47185920 bytes (90%).
			double cacheSize = Const.pic_cache_size() * 1024.0 * 1024;
			double expectSize = cacheSize * 0.9;
			if (folderSize < cacheSize) {
				SepgLog.d("tryClearOverCacheFiles() " + WeMath.FormatDouble1(folderSize / (1024.0 * 1024)) + " / " + WeMath.FormatDouble1(cacheSize / (1024.0 * 1024)) + " return ");
				return;
			} else {
				SepgLog.d("tryClearOverCacheFiles() " + WeMath.FormatDouble1(folderSize / (1024.0 * 1024)) + " / " + WeMath.FormatDouble1(cacheSize / (1024.0 * 1024)) + " in ");
			}
			File destDir = new File(Const.pic_cache_path);
			File[] files = destDir.listFiles();
			if (files == null || files.length == 0) {
				return;
			}
			// 按修改时间从旧到新排序，先删除最旧的
			Arrays.sort(files, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					return ((File) o1).lastModified() > ((File) o2).lastModified() ? 1 : ((File) o1).lastModified() < ((File) o2).lastModified() ? -1 : 0;
				}
			});
			for (File file : files) {
				// Only prefixed files are counted in the size and deleted, so other files in the
				// directory are never touched.
				if (file.getName().startsWith(Const.pic_cache_prefix)) {
					folderSize -= file.length();
					file.delete();
					if (folderSize < expectSize) {
						return;
					}
				}
			}
		}
	};

	/**
	 * Deletes every prefixed file regardless of size or age.
	 */
	public static void clearAllCacheFiles() {
		initCachePath();
		File destDir = new File(Const.pic_cache_path);
		File[] files = destDir.listFiles();
		SepgLog.d("clearAllCacheFiles " + Const.pic_cache_path + " " + (files != null));
		if (files == null || files.length == 0) {
			return;
		}
		for (File file : files) {
			if (file.getName().startsWith(Const.pic_cache_prefix)) {
				file.delete();
			}
		}
	}

	private static void initCachePath() {
		File destDir = new File(Const.pic_cache_path);
		if (!destDir.exists()) {
			destDir.mkdirs();
			// The one-argument setReadable(true) grants read permission to the owner.
			destDir.setReadable(true);
		}
	}

	public static int iPictureFromNetCount;
	public static int iPictureFromLocalCount;

	/**
	 * The same URL always maps to the same file name, so a second call finds the file written by
	 * the first. The result is "" when opening the URL, writing the file or the writer itself
	 * fails.
	 */
	public String getPicture(Service context, String picture_url, String suffix) {
		String md5 = WeString.md5(picture_url);
		String file_path = "";
		String file_name = "";
		initCachePath();
		file_name = Const.pic_cache_prefix + md5;
		file_name += suffix;
		file_path = Const.pic_cache_path + file_name;
		if (isBitmapReady(file_path)) {
			iPictureFromLocalCount++;
		} else {
			if (mShare.requestCtrl.isPass(picture_url)) {
				SepgLog.v("PictureCache.getPicture() not exists, get from net " + picture_url);
				try {

					URL bmpURL = new URL(picture_url);
					InputStream is = bmpURL.openStream();
					try {
					boolean isOK = false;
					// Mobile runs use writeFileData; other runs use writeSharedBitmapFile, which
					// also receives the bare file name.
					if (Const.isRunByMobile) {
						isOK = WeFile.writeFileData(context, file_path, is);
					} else {
						isOK = WeFile.writeSharedBitmapFile(context, file_path, file_name, is);
					}
					if (isOK) {
						iPictureFromNetCount++;
					} else {
						file_path = "";
					}
					} finally {
					// The inner finally closes the stream whether the write succeeded or threw.
					if (is != null) {
						try {
							is.close();
						} catch (Exception ex) {
							if (SepgLog.IS_LOG_ON) {
								ex.printStackTrace();
							}
						}
					}
					}
				} catch (Exception ex) {
					file_path = "";
					if (SepgLog.IS_LOG_ON) {
						ex.printStackTrace();
					}
				}
				// Runs after each network attempt, successful or not; the 45-second throttle
				// limits how often a trim actually starts.
				if (Const.isAutoClearCache) {
					tryClearOverCacheFiles();
				}
			}
		}
		return file_path;
	}

	private static boolean isBitmapReady(String file_path) {
		File orgFile = new File(file_path);
		if (orgFile.exists()) {
			// A file of 0 or 1 bytes is treated as invalid and deleted, so the next call downloads
			// it again.
			if (orgFile.length() > 1) {
				long t0 = orgFile.lastModified();
				// Rounds down to a whole second, for example 123456789 ms becomes 123456000.
				long t1 = (new Date()).getTime() / 1000 * 1000;// 取整到秒
				orgFile.setLastModified(t1);
				SepgLog.v("cache file exists " + file_path + " " + t0 + " => " + orgFile.lastModified());
				return true;
			} else {
				// 存在无效文件
				orgFile.delete();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns megabytes, for example 3145728 bytes gives 3.0.
	 */
	public static double getFolderSize() {
		return getFolderSizeLong() / (1024.0 * 1024);
	}

	/**
	 * Sums only prefixed files and gives 0 when the directory is missing. If an exception occurs,
	 * it is logged and the partial sum is returned.
	 */
	public static long getFolderSizeLong() {
		long size = 0;
		try {
			File file = new File(Const.pic_cache_path);
			if (file != null && file.exists() && file.isDirectory()) {
				File fileList[] = file.listFiles();
				if (fileList == null)
					return size;
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].getName().startsWith(Const.pic_cache_prefix)) {
						size += fileList[i].length();
					}
				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON) {
				ex.printStackTrace();
			}
		}
		return size;
	}

}
