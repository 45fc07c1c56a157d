/*
 * Shows icons in ImageViews. The synchronous path gets the icon's saved file path through the
 * callback, tries the shared static memory cache, and then decodes the file. If both miss, it
 * shows the default bitmap and reports the miss so the caller can start a download. Each view is
 * recorded in a synchronized map with the icon id it last asked for. When a download finishes,
 * pictureDownloadCallbackRefresh finds the views still waiting on that id and queues a
 * BitmapLoader on the shared two-thread pool, which decodes off the UI thread and posts a
 * BitmapDisplayer to the view's Activity. Both runnables drop their work if the map shows the view
 * has since been given another id.
 */
package com.talritor.common.util;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.MobeeLog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.talritor.common.callback.CallbackMng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public class LazyLoadBitmapMng {
	static int ii = 0;
	static int ii2 = 0;
	/**
	 * Static, so every instance and releaseImageCache share one cache keyed by file path rather
	 * than by icon id.
	 */
	public static InternalMemoryCache internalMemoryCache = new InternalMemoryCache();
	/**
	 * Shared by all instances, so at most two background decodes run at once across the whole app.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(2);
	private Bitmap defaultBitmap;
	/**
	 * Maps each view to the icon id it last requested. A view has one entry, so a later request
	 * overwrites the earlier id, which is how stale loads are detected.
	 */
	private Map<ImageView, String> mImageViewMap = Collections.synchronizedMap(new HashMap<ImageView, String>());
	
	private CallbackMng.GetFilePathByIconId filePathCallback;
	
	public static enum IconType {
		MainRecomm, Prog, ProgInst, Channel
	}

	public LazyLoadBitmapMng(Bitmap bitmap, CallbackMng.GetFilePathByIconId callback, boolean isFormat) {
		defaultBitmap = bitmap;
		filePathCallback = callback;
	}

	/**
	 * Decodes on a pool thread. Nothing is shown if the file yields no bitmap or the view was
	 * reassigned in the meantime.
	 */
	public void resetBitmap(String iconId, ImageView imageView) {
		BitmapItem item = new BitmapItem(iconId, imageView);
		executorService.submit(new BitmapLoader(item));
	}
	
	public void pictureDownloadCallbackRefresh(String iconId) {
		boolean isFound = false;
		for (ImageView iv : mImageViewMap.keySet()){
    		if (iv != null) {
    			String value = mImageViewMap.get(iv);
    			// The incoming id has every "P" removed before comparing, so "P123" matches a view
    			// stored with "123".
    			if (iconId.replace("P", "").equals(value)) {
    				this.resetBitmap(value, iv);
    				iv.refreshDrawableState();
    				
    				isFound = true;
    			}
    		}
    	}
    	MobeeLog.logVerbose("pic_mng", "pictureDownloadCallbackRefresh iconId:" + iconId + ", isFound:" + isFound + ", map size:" + mImageViewMap.size());
	}

	public void displayImage(ImageView imageView, String iconId, IconType iconType, CallbackMng.IconDownloadCallback callback) {
		// The callback is told to download only when neither the cache nor the file had the icon.
		// It receives this manager so it can later call pictureDownloadCallbackRefresh.
		if(displayImage(iconId, imageView) && callback != null) {
			MobeeLog.logVerbose("pic_mng", "displayImage IconDownloadCallback iconId:" + iconId + ", iconType:" + iconType);
			callback.download(iconId, iconType, this);
		}
	}
	
	@Deprecated
	public void displayImage(String iconId, ImageView imageView, CallbackMng.BitmapDownloadCallback callback) {
		if(displayImage(iconId, imageView) && callback != null) {
			MobeeLog.logVerbose("pic_mng", "displayImage BitmapDownloadCallback iconId:" + iconId);
			callback.callback(iconId, imageView);
		}
	}
	
	/**
	 * Returns true only when the cache and the file both miss; the view then shows the default
	 * bitmap if one was given. Any exception is logged with an empty tag, and the flag as set so
	 * far is returned.
	 */
	private boolean displayImage(String iconId, ImageView imageView) {
		Boolean NotFind = false;
		try {
			Bitmap bitmap = this.getBitmapFromCache(iconId);
			String path = filePathCallback.getSaveIconPath(iconId);
			String echo = ", iconId:" + iconId;
			if(imageView.getTag() != null) {
				echo += ", tag:" + imageView.getTag();
			}
			// Plus one because putImage is about to add this view.
			echo += ", map_size:" + (mImageViewMap.size() + 1);
			
			// A recycled bitmap can't be drawn, so it counts as a cache miss.
			if (bitmap != null && !bitmap.isRecycled()) {
				MobeeLog.logVerbose("pic_mng", "displayImage from cache" + echo + ", width:" + bitmap.getWidth());
				imageView.setImageBitmap(bitmap);
			} else{
				bitmap = getBitmapFromFile(iconId);
				if(bitmap != null) {
		    		MobeeLog.logVerbose("pic_mng", "displayImage from file" + echo + ", path:" + bitmap.getWidth() + " " + path);
		    		imageView.setImageBitmap(bitmap);
				}
				else {
					MobeeLog.logVerbose("pic_mng", "displayImage from net" + echo + ", path:" + path);
					if (this.defaultBitmap != null) {
						imageView.setImageBitmap(defaultBitmap);
					}
					NotFind = true;
				}
			}
	    	// Recorded in every branch, including misses, so that a later refresh can find this
	    	// view.
	    	putImage(imageView, iconId);
		} catch (Exception e) {
            Log.e("", "error" + e.toString());
        }
		return NotFind;
	}
	
	void putImage(ImageView imageView, String iconId) {
		for (ImageView iv : mImageViewMap.keySet()){
    		if (iv == null) {
    			MobeeLog.logWarning("putImage remove one ");
    		}
    	}
    	mImageViewMap.put(imageView, iconId);
	}
	
	private Bitmap getBitmapFromFile(String iconId) {
		String filePath = null;
        if (filePathCallback != null) {
			filePath = filePathCallback.getSaveIconPath(iconId);
		}
        // A missing callback, or a path shorter than two characters, is treated as no file.
        if (filePath == null || filePath.length() < 2) {
        	return null;
        }
        return getBitmap(filePath, iconId);
	}
	
	private Bitmap getBitmapFromCache(String iconId) {
		String filePath = null;
        if (filePathCallback != null) {
			filePath = filePathCallback.getSaveIconPath(iconId);
		}
        if (filePath == null || filePath.length() < 2) {
        	return null;
        }
		return internalMemoryCache.get(filePath);
	}
	
	/**
	 * True when the view's stored id differs from the item's, or when the view has no entry, for
	 * example after release() clears the map.
	 */
	public boolean imageViewReused(BitmapItem bitmapItem) {
		String tag = mImageViewMap.get(bitmapItem.imageView);
		return !(tag != null && tag.equals(bitmapItem.bitmapId));
	}

	/**
	 * Checks the memory cache again before touching the disk, and returns null if neither has the
	 * file.
	 */
	private Bitmap getBitmap(String bitmapFilePath, String iconId) {
		Bitmap bitmap = internalMemoryCache.get(bitmapFilePath);
		if (bitmap == null && FileUtils.exists(bitmapFilePath)) {
			File file = new File(bitmapFilePath);
			bitmap = InternalMemoryCache.decodeOptionsFile(file);
		}
		return bitmap;
	}

	/**
	 * When the program moves to the page load previous page to view the 
	 * bitmap needs to be recycle
	 * @param iconId Trying to make picture id
	 */
	public void recycleViewIcon(String iconId) {
		// A null id does nothing.
		if (iconId != null) {
			String filePath = null;
			if (filePathCallback != null) {
				filePath = filePathCallback.getSaveIconPath(iconId);
			}
			
			Log.v(this.getClass().getSimpleName(), "bmp_mng-> lazy recycleViewIcon " + filePath);
			Bitmap bitmap = internalMemoryCache.get(filePath);
			// The cached entry is dropped and null stored under the same path before its bitmap is
			// recycled.
			internalMemoryCache.remove(filePath);
			internalMemoryCache.put(filePath, null);
			if (bitmap != null && (!bitmap.isRecycled())) {
				bitmap.recycle();
			}
		}
	}
	
	public static void releaseImageCache() {
		internalMemoryCache.clear();
	}
	
	/**
	 * Only forgets the view-to-id mappings; cached bitmaps stay until releaseImageCache.
	 */
	public void release() {
		if (mImageViewMap != null) {
			mImageViewMap.clear();
		}
	}
	
	public void clearCache() {
		this.releaseImageCache();
	}

	class BitmapLoader implements Runnable {
		BitmapItem bitmapItem;

		BitmapLoader(BitmapItem bitmapItem) {
			this.bitmapItem = bitmapItem;
		}

		public void run() {

			// Runs on a pool thread, so this decode stays off the UI thread.
			Bitmap bmp = getBitmapFromFile(bitmapItem.bitmapId);
			if (bmp == null) {
				return;
			}
			// First reuse check: skips the work if the view was given another icon while this task
			// waited.
			if (imageViewReused(bitmapItem)) {
				return;
			}

			BitmapDisplayer bd = new BitmapDisplayer(bmp, bitmapItem);
			// The view's context must be an Activity, because the result is posted through
			// runOnUiThread.
			Activity activity = (Activity) bitmapItem.imageView.getContext();
			activity.runOnUiThread(bd);
		}
	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		BitmapItem bitmapItem;

		public BitmapDisplayer(Bitmap bmp, BitmapItem item) {
			bitmap = bmp;
			bitmapItem = item;
		}

		public void run() {
			// Checked again on the UI thread, because the view may have been reassigned between
			// posting and running.
			if (imageViewReused(bitmapItem))
				return;
			if (bitmap != null)
				bitmapItem.imageView.setImageBitmap(bitmap);
			else if (defaultBitmap != null)
				bitmapItem.imageView.setImageBitmap(defaultBitmap);
		}
	}

	private class BitmapItem {
		public String bitmapId;
		public ImageView imageView;

		public BitmapItem(String id, ImageView view) {
			bitmapId = id;
			imageView = view;
		}
	}
	
	/**
	 * Reads the bounds of an image file and computes a halving scale factor,
	 * then decodes the file again with that scale as the sample size.
	 * 
	 * @param file
	 *            image file
	 * 
	 * @return
	 */
	public static Bitmap decodeOptionsFile(File file) {
		Bitmap bitmap = null;
		try {
			// 1. in the original file to get length widths and heights
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			// Bounds-only pass: decodeStream fills outWidth and outHeight without building pixels,
			// so boundsBitmap is normally null.
			o.inJustDecodeBounds = true;
			o.inPurgeable = true;
			FileInputStream boundsStream = new FileInputStream(file);
			Bitmap boundsBitmap = BitmapFactory.decodeStream(boundsStream,
					null, o);
			boundsStream.close();
			if (boundsBitmap != null && !boundsBitmap.isRecycled()) {
				boundsBitmap.recycle();
			}
			// 2. The width of the original file and the minimum value of the
			// width
			
			int width_tmp = o.outWidth; 
			int height_tmp = o.outHeight;
			int scale = 1;

			// 3. In the legal range, two times to compress the original
			while (true) {
				// Halves while both halved sides stay at least 100. For example, 800x600 gives
				// 400x300, then 200x150, then stops because 75 < 100, so scale is 4.
				if (width_tmp / 2 >= 100 && height_tmp / 2 >= 100) {
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				} else {
					break;
				}
			}
			Log.d("", "decodeOptionsFile :" + scale);
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// The second pass uses fresh options, so only the sample size carries over from the
			// first pass.
			o2.inSampleSize = scale;
			FileInputStream stream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(stream,
					null, o2);
			stream.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	/**
	 * Decodes the resource twice, first for bounds only and then with the computed sample size.
	 */
	public static Bitmap decodeResourceFile(Context context, int resId) {
		// 1. Get the catalog file length wide and high
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, o);

		// 2. In accordance with the actual loading pictures by reviewing the
		// calculations need to reduce the factor
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			// Same halving, with a floor of 70: 800x600 stops at 100x75 with scale 8.
			if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		// 3. Load Zoom figures
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeResource(context.getResources(), resId, o2);
	}

}
