/*
 * Loads pictures for list rows by id. doLoadPicture shows a placeholder, tags the ImageView with
 * the id and queues the id; doLoadImage then takes the newest queued id, serves it from
 * InternalMemoryCache or fetches it on SepgUtil.threadPoolPic, and reschedules itself through
 * mHandler every 100 ms until the queue is empty. resetImageFromNet applies each finished bitmap
 * on the UI thread to every registered view whose tag still equals the id. lock and unlock pause
 * and resume the queue, and static helpers reduce, zip, unzip and downsample image files.
 */
package com.talritor.tvguide.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.talritor.common.util.InternalMemoryCache;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.talritor.tvguide.social.widget.PicPackException;
import com.talritor.tvguide.social.widget.PicReduceException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class SepgLoadPictureUtil {

	/**
	 * Shared by all instances and loaded once by the first constructor; release nulls both, so the
	 * next constructor reloads them.
	 */
	static Drawable defaultDrawable = null;

	static Drawable defaultPortrait = null;

	static final int MSG_LOAD_IMAGE = 1;

	Activity mContext;

	MenuGroupItem mMenuItem;

	private boolean loading = true;

	/**
	 * Queue limit: needDownloadList is trimmed to countSize + 1 ids, 21 by default.
	 */
	private int countSize = 20;

	static final int ZIP_BUFFER_SIZE = 25600;

	/* 已经下载的ID列表 */
	Set<String> alreadyDownloadSet = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Pending ids in request order: the last element is the newest and is loaded first, and
	 * trimming drops the oldest from index 0.
	 */
	List<String> needDownloadList = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Every view passed to doLoadPicture, or to loadOnePicture on a cache miss; clear() leaves
	 * this list as it is.
	 */
	List<ImageView> imageViewList = Collections.synchronizedList(new ArrayList<ImageView>());

	/**
	 * 延迟发送的控制图片更换
	 */
	@SuppressLint("HandlerLeak")
	final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_IMAGE) {
				// Drops any other pending copy of the message so only one load step waits at a
				// time.
				mHandler.removeMessages(MSG_LOAD_IMAGE);
				doLoadImage();
			}
			super.handleMessage(msg);
		}
	};

	public SepgLoadPictureUtil(Activity context, MenuGroupItem menuItem) {
		mContext = context;
		mMenuItem = menuItem;
		if (defaultDrawable == null) {
			defaultDrawable = context.getResources().getDrawable(R.drawable.program_guide_high_light_background);
		}
		if (defaultPortrait == null) {
			defaultPortrait = context.getResources().getDrawable(R.drawable.social_recommend_buddy_portrait);
		}
		loading = true;
	}

	/**
	 * 加锁
	 */
	public void lock() {
		// While loading is false, doLoadPicture still queues ids but starts no load; the picture
		// pool is shut down and replaced, dropping fetches already queued there.
		loading = false;
		SepgUtil.clearPicThreadPool();
	}

	/**
	 * 解锁
	 */
	public void unlock(int _countSize) {
		loading = true;
		// Example: unlock(5) sets countSize to 6, so the queue keeps at most the 7 newest ids when
		// loading resumes.
		countSize = _countSize + 1;
		doLoadImage();
	}

	public static void release() {
		MobeeLog.logInfo("release()");
		defaultDrawable = null;
		defaultPortrait = null;
	}

	public void clear() {
		MobeeLog.logDebug("doLoadImage() " + (mMenuItem != null ? mMenuItem.subMenuName : "") + " clear()");
		alreadyDownloadSet.clear();
		needDownloadList.clear();
	}

	boolean isDoing = false;

	public void doLoadImage() {
		// Blocks re-entry while a step runs, since a step can start from the handler, unlock or
		// doLoadPicture.
		if (isDoing) {
			return;
		}
		isDoing = true;

		// Example: with countSize 20 and 25 ids queued, the 4 oldest are removed, leaving 21.
		while (needDownloadList.size() > (countSize + 1)) {
			needDownloadList.remove(0);
		}

		try {
			// Without a menu item every step proceeds; with one, only a menu item marked current
			// loads, so the queue of a tab that is not current stays put.
			if (mMenuItem == null) {
				if (needDownloadList.size() > 0) {
					String picId = needDownloadList.get(needDownloadList.size() - 1);
					if (needDownloadList.contains(picId)) {
						needDownloadList.remove(picId);
					}

					Bitmap cacheBmp = InternalMemoryCache.getBmp(picId);
					if (cacheBmp != null) {
						resetImageFromNet(picId, cacheBmp);
					} else {
						doLoadImageFromLib(picId);
					}
					mHandler.removeMessages(MSG_LOAD_IMAGE);
					// One id is handled per step; the delayed message runs the next step 100 ms
					// later and so keeps draining the queue until it is empty.
					mHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGE, 100);
				}
			} else if (mMenuItem.isCurrent) {
				// The break after one pass makes this loop handle a single id, the same as the
				// branch above.
				while (needDownloadList.size() > 0) {
					String picId = needDownloadList.get(needDownloadList.size() - 1);

					if (needDownloadList.contains(picId)) {
						needDownloadList.remove(picId);
					}

					Bitmap cacheBmp = InternalMemoryCache.getBmp(picId);
					if (cacheBmp != null) {
						resetImageFromNet(picId, cacheBmp);
					} else {
						doLoadImageFromLib(picId);
					}
					mHandler.removeMessages(MSG_LOAD_IMAGE);
					mHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGE, 100);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isDoing = false;

	}

	/**
	 * 图片从接口中加载
	 * @param picId
	 */
	void doLoadImageFromLib(final String picId) {
		SepgUtil.threadPoolPic.execute(new Runnable() {

			@Override
			public void run() {
				try {

					int width = 320;
					int height = 200;
					// 这里是对头像图片设置了不同长宽
					if (picId.startsWith("portrait_")) {
						width = 100;
						height = 100;
					}
					// sepgApi2 returns the API without the login refresh that sepgApi performs.
					Bitmap bmp = SepgUtil.getInstance().sepgApi2().getPicture(picId, width, height, true);
					MobeeLog.logVerbose("load image from lib picId:" + picId + " ok " + (bmp == null ? false : true));
					if (bmp != null) {
						// Cached before dispatch, so later requests for this id are served from
						// InternalMemoryCache; a null result is only logged.
						InternalMemoryCache.putBmp(picId, bmp);
						resetImageFromNet(picId, bmp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 重置图片
	 * @param picId
	 * @param bmp
	 */
	public void resetImageFromNet(final String picId, final Bitmap bmp) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The tag check skips views rebound to another id while the fetch ran, so a late
				// bitmap is not drawn on a row that now shows a different id.
				for (ImageView picView : imageViewList) {
					if (null == picView) {
						continue;
					}
					String currStr = "";
					if (null != picView.getTag()) {
						currStr = picView.getTag().toString();
					}

					if (picId.equals(currStr) && bmp != null) {
						picView.setImageBitmap(bmp);
					}
				}
			}
		});
	}

	public void loadPortrait(ImageView picView, String picId) {
		doLoadPicture(picView, picId, defaultPortrait);
	}

	public void loadPicture(ImageView picView, String picId) {
		doLoadPicture(picView, picId, defaultDrawable);
	}

	void doLoadPicture(ImageView picView, String picId, Drawable defaultDrawable) {

		if (picId == null || picId.equals("")) {
			picView.setImageDrawable(defaultDrawable);
			return;
		}

		String currStr = "";
		if (null != picView.getTag()) {
			currStr = picView.getTag().toString();
		}

		// The placeholder is set only when the view gets a new id, so rebinding the same id does
		// not flash back to the default.
		if (picView.getTag() == null || !currStr.equals(picId)) {
			picView.setImageDrawable(defaultDrawable);
		}

		picView.setTag(picId);

		/* 记录需要设置图片的ImageView列表 */
		if (!imageViewList.contains(picView)) {
			imageViewList.add(picView);
		}

		if (!alreadyDownloadSet.contains(picId)) {
			alreadyDownloadSet.add(picId);
		}

		// Removing and re-adding moves a repeated id to the end, so it is next to load and appears
		// once in the queue.
		if (needDownloadList.contains(picId)) {
			needDownloadList.remove(picId);
		}
		needDownloadList.add(picId);

		while (needDownloadList.size() > (countSize + 1)) {
			needDownloadList.remove(0);
		}

		// A cache hit is drawn at once; the id stays queued, and a later step finds it in the
		// cache. Only a miss starts a load step here.
		if (loading) {
			Bitmap cacheBmp = InternalMemoryCache.getBmp(picId);
			if (cacheBmp != null) {
				picView.setImageBitmap(cacheBmp);
				MobeeLog.logVerbose("load image from memory cache" + " picId:" + picId);
				return;
			} else {
				doLoadImage();
			}
		}
	}

	/**
	 * Loads one picture outside the queue and the lock: a cache hit is drawn immediately, and a
	 * miss goes straight to doLoadOneImage.
	 */
	public void loadOnePicture(ImageView picView, String picId) {
		if (picId == null || picId.equals("")) {
			picView.setImageDrawable(defaultPortrait);
			return;
		}
		String currStr = "";
		if (null != picView.getTag()) {
			currStr = picView.getTag().toString();
		}
		if (picView.getTag() == null || !currStr.equals(picId)) {
			picView.setImageDrawable(defaultPortrait);
		}
		picView.setTag(picId);

		Bitmap cacheBmp = InternalMemoryCache.getBmp(picId);
		if (cacheBmp != null) {
			picView.setImageBitmap(cacheBmp);
			MobeeLog.logVerbose("load image from memory cache" + " picId:" + picId);
		} else {
			if (!imageViewList.contains(picView)) {
				imageViewList.add(picView);
			}
			doLoadOneImage(picView, picId);
		}
	}

	public void doLoadOneImage(final ImageView picView, final String picId) {
		try {
			// The cache is checked again; on a hit the bitmap is posted to the UI thread and
			// applied only if the view's tag still equals picId.
			final Bitmap cacheBmp = InternalMemoryCache.getBmp(picId);
			if (cacheBmp != null) {
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String currStr = "";
						if (null != picView.getTag()) {
							currStr = picView.getTag().toString();
						}

						if (picId.equals(currStr) && cacheBmp != null) {
							picView.setImageBitmap(cacheBmp);
						}
					}
				});

			} else {
				doLoadImageFromLib(picId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建压缩图片
	 * @param filedir
	 * @param path
	 * @return
	 * @throws PicReduceException
	 */
	public static String createReducedPic(File filedir, String path) throws PicReduceException {
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the size and mime type, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			int sample;
			// Landscape images are scaled against a 1280 px width, others against a 720 px height;
			// for example, 4000x3000 gives sample round(3.125) = 3, and 1080x1920 gives
			// round(2.67) = 3.
			if (options.outHeight < options.outWidth) {
				sample = Math.round(options.outWidth / 1280.0f);
				int height = options.outHeight * 1280 / options.outWidth;
				options.outWidth = 1280;
				options.outHeight = height;
			} else {
				sample = Math.round(options.outHeight / 720.0f);
				int width = options.outWidth * 720 / options.outHeight;
				options.outWidth = width;
				options.outHeight = 720;
			}
			// A result below 1, as for a 500 px wide landscape image, becomes 1, so the image is
			// decoded at full size.
			if (sample < 1) {
				sample = 1;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;

			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				throw new PicReduceException("图片压缩失败");
			}
			// The output is named by the current time in milliseconds inside filedir, and an
			// existing file of that name is deleted first; PNG sources stay PNG and everything
			// else is written as JPEG.
			long time = System.currentTimeMillis();
			File picFile;
			Bitmap.CompressFormat format;
			if (options.outMimeType != null && options.outMimeType.contains("png")) {
				picFile = new File(filedir, time + ".png");
				format = Bitmap.CompressFormat.PNG;
			} else {
				picFile = new File(filedir, time + ".jpg");
				format = Bitmap.CompressFormat.JPEG;
			}
			if (picFile.exists()) {
				picFile.delete();
			}
			FileOutputStream fos = new FileOutputStream(picFile);
			try {
				bitmap.compress(format, 80, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			return picFile.getAbsolutePath();
		} catch (IOException e) {
			throw new PicReduceException("图片压缩失败");
		}
	}
	
	
	
	

	/**
	 * Copies each path in pathList into a new zip named by the current time in milliseconds in
	 * catchDir and returns its absolute path; entries keep only the part after the last slash, so
	 * two paths with the same file name give the same entry name.
	 */
	public static String zipFiles(File catchDir, List<String> pathList) throws IOException {

		try {
			long time = System.currentTimeMillis();
			File zipFile = new File(catchDir, time + ".zip");
			FileOutputStream dest = new FileOutputStream(zipFile);
			ZipOutputStream stream = new ZipOutputStream(new BufferedOutputStream(dest));
			try {
			byte data[] = new byte[ZIP_BUFFER_SIZE];

			for (int i = 0; i < pathList.size(); i++) {
				FileInputStream fi = new FileInputStream(pathList.get(i));
				BufferedInputStream origin = new BufferedInputStream(fi, ZIP_BUFFER_SIZE);
				try {

				ZipEntry entry = new ZipEntry(pathList.get(i).substring(pathList.get(i).lastIndexOf("/") + 1));
				stream.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, ZIP_BUFFER_SIZE)) != -1) {
					stream.write(data, 0, count);
				}
				} finally {
				origin.close();
				}
			}
			} finally {
			stream.close();
			}
			return zipFile.getAbsolutePath();
		} catch (IOException e) {
			throw new PicPackException("图片打包失败");
		}

	}

	/**
	 * Extracts every entry to targetPath + entry name, joined as a plain string, so targetPath
	 * needs a trailing separator to name a directory. An error on one entry is logged and
	 * extraction moves to the next; an error opening the archive is logged and the method returns.
	 */
	public static void unZipPics(String zipFilePath, String targetPath) {

		try {
			FileInputStream fis = new FileInputStream(zipFilePath);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					int count;
					byte data[] = new byte[ZIP_BUFFER_SIZE];
					// write the files to the disk
					String strEntry = entry.getName();
					File entryFile = new File(targetPath + strEntry);
					// Example: targetPath /data/pics/ and entry ../x.png resolve to /data/x.png,
					// outside /data/pics/, so the entry is skipped through the catch below.
					if (!isInsideTarget(targetPath, entryFile)) {
						throw new IOException("Entry is outside of the target dir: " + strEntry);
					}
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(entryFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos, ZIP_BUFFER_SIZE);
					try {
					while ((count = zis.read(data, 0, ZIP_BUFFER_SIZE)) != -1) {
						dest.write(data, 0, count);
					}
					// close the output streams
					dest.flush();
					} finally {
					dest.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			} finally {
			zis.close();
			}
		} catch (Exception cause) {
			cause.printStackTrace();
		}
	}
	
	
	
	/**
	 * Picks the directory that targetPath + name is written under and compares canonical paths.
	 * With a trailing separator the base is targetPath itself; without one the joined name lands
	 * beside it, so its parent is used: /data/pics and a.png give /data/picsa.png under /data/. An
	 * empty path uses the working directory.
	 */
	private static boolean isInsideTarget(String targetPath, File entryFile) throws IOException {
		File baseDir;
		if (targetPath.length() == 0) {
			baseDir = new File(".");
		} else if (targetPath.endsWith("/") || targetPath.endsWith(File.separator)) {
			baseDir = new File(targetPath);
		} else {
			File parent = new File(targetPath).getAbsoluteFile().getParentFile();
			baseDir = parent != null ? parent : new File(".");
		}
		String base = baseDir.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/pics2 from passing the prefix test
		// for /data/pics.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return entryFile.getCanonicalPath().startsWith(base);
	}

	/**
	 * Decodes with a sample size equal to the longer side divided by width, rounded and at least
	 * 1; for example, 2000x1500 with width 500 gives 4. Returns whatever decodeFile returns, which
	 * is null when the file cannot be decoded.
	 */
	public static Bitmap getBitmapWithWidth(String filePath,int width) {
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		int sample;
		if (options.outHeight < options.outWidth) {
			sample = Math.round((float) options.outWidth / width);
		} else {
			sample = Math.round((float) options.outHeight / width);
		}
		if (sample < 1) {
			sample = 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		return bitmap;
	}

}
