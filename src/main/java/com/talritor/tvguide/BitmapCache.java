/*
 * Keeps decoded bitmaps in one static, size-bounded LRU cache shared by every caller, keyed by
 * file path or by a resource id written as a decimal string. Lookups check memory first and decode
 * from a resource or file only on a miss, then store the result. File decodes may also queue a
 * background trim of the file's directory, at most once every ten minutes, on a single worker
 * thread. The directory is passed to that task through the static cacheDir field, so it must be
 * set before the task is queued.
 */
package com.talritor.tvguide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapCache
{
    /**
     * Directory the trim task lists; tryClearCache writes it just before queueing the task.
     */
    static String cacheDir;
    /**
     * One worker thread, so queued trims run one after another and never overlap.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    private static LruCache memoryCache;
    private static Runnable clearTask = new CacheTrimTask();
    /**
     * Starts at 0, so the first file decode that reaches the ten-minute check queues a trim.
     */
    private static long lastClearTime;

    // The cache is made with the class, so it exists whichever screen decodes first.
    static
    {
        new BitmapCache();
    }

    /**
     * Each construction replaces the shared static cache with an empty one and drops whatever the
     * previous one held; the static block and ImageLoader's static field both construct one.
     */
    public BitmapCache()
    {
    	// Capacity is one eighth of the maximum heap, counted in kilobytes: a 64 MB heap gives
    	// 65536 / 8 = 8192 KB, which the log line shows as 8.0 MB.
    	int cacheSizeMB = (int) ((Runtime.getRuntime().maxMemory()/1024)/8); 
    	
    	Log.d("","Lru set cache size "+cacheSizeMB/1024.0+" MB");
        memoryCache = new BitmapLruCache(this, cacheSizeMB);
    }


    
    public static void clearAll()
    {
        MobeeLog.logDebug("LruCache clear length  "+String.format(Locale.ENGLISH, "%.2f",((double)memoryCache.size()/1024.0))+"MB");
        
        // evictAll drops every entry, and System.gc then asks the runtime to reclaim the pixel
        // memory those entries held.
        if (memoryCache != null && memoryCache.size() > 0)
        {
            memoryCache.evictAll();
            
              
            System.gc();
        }
    }

    /**
     * The key is the id as a decimal string, so id 42 becomes "42" and shares the key space with
     * file paths. Any exception during the lookup, decode or put returns null.
     */
    public static Bitmap decodeResource(Resources resource, int id)
    {
        String iconKey = Integer.toString(id);
        Bitmap b_out;
        try
        {
            b_out = (Bitmap) memoryCache.get(iconKey);
            if (b_out == null)
            {
                b_out = BitmapFactory.decodeResource(resource, id);
                memoryCache.put(iconKey, b_out);
            }
        }
        catch (Exception e)
        {
            b_out = null;
        }
        return b_out;
    }

    /**
     * Uses the same key as decodeResource, so a bitmap already cached under this id by either
     * method is returned without these options being applied. An OutOfMemoryError is logged after
     * a gc request, and the decode is not retried.
     */
    public static Bitmap decodeResourceWithOptions(Resources resource, int id,
            BitmapFactory.Options options)
    {
        String iconKey = Integer.toString(id);
        Bitmap b_out;
        try
        {
            b_out = (Bitmap) memoryCache.get(iconKey);
            if (b_out == null)
            {
            	 try
                 {
                     b_out = BitmapFactory.decodeResource(resource, id, options);
                 }
                catch (java.lang.OutOfMemoryError e)
                {
                    System.gc();
                    Log.d("", "OutOfMemoryError:" + e.getMessage());
                }
               
                memoryCache.put(iconKey, b_out);
            }
        }
        catch (Exception e)
        {
            b_out = null;
        }
        return b_out;
    }

    /**
     * Treats iconKey as a file path and decodes the whole file at full size on a miss. When
     * memoryCache is null it decodes every time and skips the put.
     */
    public static Bitmap loadFileCached(String iconKey)
    {
        Bitmap b_out;
        try
        {
            if (memoryCache != null)
            {
                b_out = (Bitmap) memoryCache.get(iconKey);
            }
            else
            {
                b_out = null;
            }
            if (b_out == null)
            {
            	 try
                 {
                     b_out = BitmapFactory.decodeFile(iconKey);
                 }
                catch (java.lang.OutOfMemoryError e)
                {
                    System.gc();
                    Log.d("", "OutOfMemoryError:" + e.getMessage());
                }
               
                
                if (memoryCache != null)
                {
                    memoryCache.put(iconKey, b_out);
                }
               
                // 10 * 60 * 1000 = 600000 ms. Because lastClearTime is static, this limits trims
                // to one per ten minutes across all callers.
                if (System.currentTimeMillis() - lastClearTime > (10 * 60 * 1000))
                {
                    tryClearCache(new File(iconKey).getParent());
                }
            }
        }
        catch (Exception e)
        {
            b_out = null;
        }
        return b_out;
    }

    
    /**
     * Decodes the file reduced by a power-of-two sample size and caches the result under the
     * file's path.
     */
    public static Bitmap loadSampledFile(File file)
    {
    	Bitmap b_out;
        try
        {
            b_out = (Bitmap) memoryCache.get(file.getPath());
            if (b_out == null)
            {
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                boundsOptions.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
                // allocates no pixels. The finally block closes the stream even if that read
                // throws.
                FileInputStream boundsStream = new FileInputStream(file);
                try
                {
                    BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
                }
                finally
                {
                    boundsStream.close();
                }
                int w = boundsOptions.outWidth;
                int h = boundsOptions.outHeight;

                int sampleSize = 1;

                // halve the sample while both sides stay at least 100 px
                w=w/2;
                h=h/2;
                
                // Example: a 1600x1200 image halves to 800x600 before the loop, then the loop runs
                // three times (400x300, 200x150, 100x75), giving sampleSize 8 and a 200x150
                // bitmap. An image under 200 px on either side keeps sampleSize 1.
                while ((w >= 100) && (h >= 100))
                {
                	w = w/2;
                    h = h/2;
                    
                    sampleSize *= 2;
                }

                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sampleSize;

                try
                {
                    b_out = BitmapFactory.decodeFile(file.getPath(), decodeOptions);
                }
                catch (java.lang.OutOfMemoryError e)
                {
                    System.gc();
                    Log.d("", "OutOfMemoryError:" + e.getMessage());
                }
               
                
                // Only a successfully decoded bitmap is stored; a failed decode returns null and
                // leaves the cache unchanged.
                if (file != null && file.getPath() != null && b_out != null)
                {
                    memoryCache.put(file.getPath(), b_out);
                }

                if (System.currentTimeMillis() - lastClearTime > (10 * 60 * 1000))
                {
                    tryClearCache(file.getParent());
                }

            }
        }
        catch (Exception e)
        {
        	// The stack trace is printed, and the caller gets null rather than an exception.
        	e.printStackTrace();
            b_out = null;
        }
        return b_out;
    }
    
    public static Bitmap loadFile(String iconKey)
    {
        Bitmap b_out;
        try
        {
            if (memoryCache != null)
            {
                b_out = (Bitmap) memoryCache.get(iconKey);
            }
            else
            {
                b_out = null;
            }
            if (b_out == null)
            {
                b_out = BitmapFactory.decodeFile(iconKey);
                if (memoryCache != null)
                {
                    memoryCache.put(iconKey, b_out);
                }
               
                if (System.currentTimeMillis() - lastClearTime > (10 * 60 * 1000))
                {
                    tryClearCache(new File(iconKey).getParent());
                }
            }
        }
        catch (Exception e)
        {
            b_out = null;
        }
        return b_out;
    }
    

    public static Bitmap getCached(String path)
    {
        return (Bitmap) memoryCache.get(path);
    }

    /**
     * The time is stamped before queueing, so a burst of misses inside the ten-minute window
     * queues just one trim.
     */
    private static void tryClearCache(String path)
    {
        lastClearTime = System.currentTimeMillis();
        cacheDir = path;
        executor.execute(clearTask);
    }

    /**
     * Logs whether iconKey already has an entry. Any Throwable from the lookup or the put is
     * swallowed, so callers never see a failure here.
     */
    public static void markPending(String iconKey, Bitmap b_out)
    {
        try
        {
        if (memoryCache.get(iconKey)==null)
        {
           Log.v("return true", "return true put "+iconKey);
           memoryCache.put(iconKey, null);
        }
        else
        {
        	 Log.v("return true", "return true put has "+iconKey);
        }
        }
        catch(Throwable e)
        {}
      }
    

    public static void putBitmap(String filePath, Bitmap bitmap)
    {
        if (memoryCache.get(filePath)!=null)
        {
            memoryCache.remove(filePath);
        }
        memoryCache.put(filePath, bitmap);
    }

    public static Bitmap getBitmap(String filePath)
    {
        return (Bitmap) memoryCache.get(filePath);
    }

    public static void removeBitmap(String filePath)
    {
        memoryCache.remove(filePath);
    }

}
