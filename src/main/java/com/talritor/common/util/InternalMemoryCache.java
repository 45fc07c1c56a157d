/*
 * Keeps decoded Bitmaps in one static LruCache keyed by file path or by a resource id written as a
 * decimal string, and decodes on a miss from a file or from app resources, some variants
 * down-sampled by a power of two. The cache is created by the constructor, so an instance must
 * exist before any static method that uses cache without a null check is called, and creating
 * another instance replaces the cache. File decodes also schedule a cleanup, at most once per ten
 * minutes, on a single background thread. It deletes the oldest image files in the decoded file's
 * folder once that folder holds 400 or more entries.
 */
package com.talritor.common.util;
import com.talritor.tvguide.MobeeLog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * InternalMemoryCache provides a simple internal memory cache for android
 * application to avoid crash caused by java.lang.OutOfMemory.
 */
public class InternalMemoryCache {
    /**
     * 600000 ms, that is ten minutes between scheduled cleanups.
     */
    private static final long TIME_DEFAULT_DELETE_CACHE_TIME_INTERVAL = 1000 * 60 * 10;
    /**
     * Time the last cleanup was scheduled; starting at 0 makes the first file decode miss after
     * class load schedule one.
     */
    private static long iLastClearCacheTimeMillis = 0;

    /**
     * One worker thread, so cleanup jobs run one after another and never in parallel.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(1);
    static public LruCache<String, Bitmap> cache;

    public InternalMemoryCache() {

        // Sizes are in kilobytes throughout: with a 64 MB heap, maxMemory is 65536 KB, the cache
        // gets 8192 KB, and the log prints 8.0 MB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        int cacheSize = maxMemory / 8;
        Log.d("", "Lru set cache size " + cacheSize / 1024.0 + " MB");
        cache = new LruCache<String, Bitmap>(cacheSize) {

            protected int sizeOf(String key, Bitmap bitmap) {
                // Bitmap cost in KB to match the capacity unit; a 480x320 ARGB_8888 bitmap has
                // 1920 bytes per row and costs 1920*320/1024 = 600 KB.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * Static counterpart of get; both read the same static cache.
     */
    static public Bitmap getBmp(String id) {
        Bitmap result = null;
        result = cache.get(id);
        return result;
    }

    public Bitmap get(String id) {
        Bitmap result = null;
        result = cache.get(id);
        return result;
    }

    public void remove(String id) {
        cache.remove(id);
    }

    /**
     * Replaces any entry under the id, unlike put, which keeps the existing bitmap and drops the
     * new one.
     */
    static public void putBmp(String id, Bitmap bitmap) {
        if (cache.get(id) != null) {
            cache.remove(id);
        }
        cache.put(id, bitmap);

    }

    /**
     * Any Throwable from the lookup or the insert is swallowed, so the caller sees no error.
     */
    public void put(String id, Bitmap bitmap) {
        try {
            if (cache.get(id) == null) {
                Log.v("return true", "return true put " + id);
                cache.put(id, bitmap);
            } else {
                Log.v("return true", "return true put has " + id);
            }
        } catch (Throwable th) {
        }
    }

    public void clear() {

        // cache.size() is in KB, so dividing by 1024 logs megabytes.
        MobeeLog.logDebug(
                "LruCache clear length  "
                        + String.format(Locale.ENGLISH, "%.2f",
                        cache.size() / 1024.0) + "MB");
        // Evicts and requests garbage collection only when something is cached.
        if (cache != null && cache.size() > 0) {
            cache.evictAll();
            System.gc();
        }
    }

    static public Bitmap decodeOptionsFile(File f) {
        Bitmap b = null;
        try {
            // Path-keyed lookup first; a hit returns without opening the file.
            b = cache.get(f.getPath());

            if (b != null)
                return b;
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // scale can be chosen before the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(fis, null, o);
            } finally {
                fis.close();
            }

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves while both halved sides stay at least 100: 1600x1200 goes to 800x600 (scale
            // 2), 400x300 (4) and 200x150 (8), then stops because 75 < 100, so it decodes at scale
            // 8, about 200x150.
            while (true) {
                if (width_tmp / 2 < 100 || height_tmp / 2 < 100)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try {
                // An OutOfMemoryError here is caught and leaves b null, so nothing is cached and
                // null is returned.
                b = BitmapFactory.decodeFile(f.getPath(), o2);
            } catch (OutOfMemoryError e) {
                System.gc();
                Log.d("", "OutOfMemoryError:" + e.getMessage());
            }

            if (f != null && f.getPath() != null && b != null)
                cache.put(f.getPath(), b);

            // Cleanup is scheduled only on a cache miss and only if ten minutes have passed since
            // the last one, using the decoded file's parent folder.
            if (System.currentTimeMillis() - iLastClearCacheTimeMillis > TIME_DEFAULT_DELETE_CACHE_TIME_INTERVAL) {
                tryClearOverCacheFiles(f.getParent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return b;
    }

    /**
     * Full-size decode without down-sampling; an OutOfMemoryError from the decode is caught and
     * logged.
     */
    static public Bitmap decodeFile(Context context, String path_in) {
        Bitmap result = null;

        try {
            String path = path_in;
            if (cache != null)
                result = cache.get(path);

            if (result == null) {

                try {
                    result = BitmapFactory.decodeFile(path);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    Log.d("", "OutOfMemoryError:" + e.getMessage());
                }

                if (cache != null)
                    cache.put(path, result);

                if (System.currentTimeMillis() - iLastClearCacheTimeMillis > TIME_DEFAULT_DELETE_CACHE_TIME_INTERVAL) {
                    File f = new File(path);
                    tryClearOverCacheFiles(f.getParent());
                }
            }

        } catch (Exception ex) {
            result = null;
        }

        return result;
    }

    /**
     * Same as decodeFile but without the OutOfMemoryError handler; the outer catch takes only
     * Exception, so an OutOfMemoryError reaches the caller.
     */
    static public Bitmap decodeFileWithoutTrycatch(Context context,
                                                   String path_in) {
        Bitmap result = null;

        try {
            String path = path_in;
            if (cache != null)
                result = cache.get(path);

            if (result == null) {

                result = BitmapFactory.decodeFile(path);

                if (cache != null)
                    cache.put(path, result);

                if (System.currentTimeMillis() - iLastClearCacheTimeMillis > TIME_DEFAULT_DELETE_CACHE_TIME_INTERVAL) {
                    File f = new File(path);
                    tryClearOverCacheFiles(f.getParent());
                }
            }

        } catch (Exception ex) {
            result = null;
        }

        return result;
    }

    /**
     * Folder handed from tryClearOverCacheFiles to clearPicRunnable; a job reads whatever path was
     * stored last by the time it runs.
     */
    static String tmpCachePath;

    // Records the folder and clears old cache files on the background thread
    private static void tryClearOverCacheFiles(String cachePath) {

        // The timestamp is set when the job is queued, not when it finishes, so decodes in the
        // next ten minutes schedule nothing even while this job waits.
        iLastClearCacheTimeMillis = System.currentTimeMillis();
        tmpCachePath = cachePath;
        threadPool.execute(clearPicRunnable);

    }

    private static Runnable clearPicRunnable = new Runnable() {

        @Override
        public void run() {

            try {
                File root = new File(tmpCachePath);
                File[] files = root.listFiles();
                final int MAX = 400;
                // Folders with fewer than 400 entries are left alone.
                if (files.length < MAX) {
                    Log.d("", "cache-> tryClearOverCacheFiles() " + tmpCachePath
                            + " count " + files.length + " < " + MAX
                            + " return ");
                } else if (files != null && files.length != 0) {

                    // oldest files first
                    Arrays.sort(files, new Comparator<Object>() {
                        // Ascending by last-modified time, so the loop below meets the oldest
                        // entries first.
                        public int compare(Object o1, Object o2) {
                            if (((File) o1).lastModified() > ((File) o2)
                                    .lastModified()) {
                                return 1;
                            } else if (((File) o1).lastModified() < ((File) o2)
                                    .lastModified()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    int iLeft = files.length;
                    // 340 entries: deletion stops once the remaining count drops below it, so with
                    // 420 entries it stops after the 81st matching entry is deleted.
                    final int Mem_limit = (int) (MAX * 0.85);
                    Log.d("",
                            "cache-> tryClearOverCacheFiles() " + tmpCachePath
                                    + "  in total " + iLeft + " limit "
                                    + Mem_limit + " max " + MAX);
                    for (File file : files) {
                        Log.v("", "cache-> tryClearOverCacheFiles() del "
                                + file.getPath() + " "
                                + file.lastModified());

                        // Only .jpg or .png paths, or names starting with resource_ or pics_, are
                        // deleted and counted; other entries are skipped and stay in the total.
                        if ((file.getPath().endsWith(".jpg")
                                || file.getPath().endsWith(".png") || //
                                file.getName().startsWith("resource_") || //
                                file.getName().startsWith("pics_"))//
                                ) {

                            // A matching directory has its direct children deleted first, since
                            // File.delete removes only empty directories; nested subdirectories
                            // are not emptied.
                            if (file.isDirectory()) {
                                File[] subFiles = file.listFiles();
                                if (subFiles != null)
                                    for (File subfile : subFiles) {
                                        subfile.delete();
                                    }
                            }

                            file.delete();
                            // The counter drops even if delete returns false.
                            if (--iLeft < Mem_limit) {
                                return;
                            }

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    static int tempCounter = 0;
    static int tempCounter2 = 0;

    /**
     * Decodes a resource bitmap, using the LruCache when it is already cached.
     *
     * @param res
     * @param resourceId
     * @param options
     * @return
     */

    public static Bitmap decodeResource(Resources res, int resourceId,
                                        BitmapFactory.Options options) {
        Bitmap result = null;

        try {
            // Resource bitmaps are keyed by the decimal id and share the cache with path keys.
            result = cache.get(Integer.toString(resourceId));
            if (result == null) {
                try {
                    result = BitmapFactory
                            .decodeResource(res, resourceId, options);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    Log.d("", "OutOfMemoryError:" + e.getMessage());
                }
                cache.put(Integer.toString(resourceId), result);
            }
        } catch (Exception ex) {
            result = null;
        }

        return result;
    }

    /**
     * Unlike the options variant, this one has no OutOfMemoryError handler, so such an error
     * propagates to the caller.
     */
    public static Bitmap decodeResource(Resources res, int resourceId) {
        Bitmap result = null;

        try {

            result = cache.get(Integer.toString(resourceId));

            if (result == null) {
                result = BitmapFactory.decodeResource(res, resourceId);

                cache.put(Integer.toString(resourceId), result);

            }

        } catch (Exception ex) {
            result = null;
        }

        return result;
    }

    /**
     * Nothing here catches Exception, so one from the lookup or the decode reaches the caller;
     * only an OutOfMemoryError from either decode is caught.
     */
    public static Bitmap decodeResourceFile(Context context, int resourceId) {
        Bitmap b = cache.get(Integer.toString(resourceId));
        if (b == null) {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeResource(context.getResources(), resourceId,
                        o);
            } catch (OutOfMemoryError e) {
                System.gc();
                Log.d("", "OutOfMemoryError:" + e.getMessage());
            }

            // Target smallest side of 70: a 500x400 resource halves to 250x200 (scale 2) and
            // 125x100 (4), then stops because 62 < 70, so it decodes at scale 4.
            int REQUIRED_SIZE = 70;
            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try {
                b = BitmapFactory.decodeResource(context.getResources(),
                        resourceId, o2);
            } catch (OutOfMemoryError e) {
                System.gc();
                Log.d("", "OutOfMemoryError:" + e.getMessage());
            }

            // Only a successful decode is cached.
            if (b != null)
                cache.put(Integer.toString(resourceId), b);
        }
        return b;
    }


}
