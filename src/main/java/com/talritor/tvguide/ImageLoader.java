/*
 * Shows icons in ImageViews from the memory cache, a sampled local file, or a download, and
 * records each view's latest icon id so late results can be dropped. An optional KeyConverter
 * turns an icon id into the file path used as the cache key. On a miss, displayIcon shows the
 * placeholder and hands the id to a ServiceCallback along with this loader. refreshIconViews later
 * finds the views bound to a finished id and queues BitmapLoadTask jobs on a shared two-thread
 * pool. isStale lets those jobs check that a view still wants the same icon.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader
{

	private static BitmapCache cache = new BitmapCache();

    /**
     * Static, so every loader shares the same two worker threads.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    Bitmap placeholder;
    private KeyConverter iconResolver;
    /**
     * Maps each ImageView to the icon id it was last asked to show. This class only adds or
     * overwrites entries, and isStale checks requests against them.
     */
    private Map viewIcons;

    public ImageLoader(Bitmap placeholder, KeyConverter iconResolver)
    {
        viewIcons = Collections.synchronizedMap(new HashMap());
        this.placeholder = placeholder;
        this.iconResolver = iconResolver;
    }
    
    public static void clearMemoryCache()
    {
    	cache.clearAll();
    }

    public static void releaseMemoryCache()
    {
    	cache.clearAll();
    }

    /**
     * The loop only logs null keys. The put overwrites any earlier id for the view, which makes
     * older pending requests for that view stale.
     */
    private void bindViewIcon(ImageView imageview, String iconId)
    {
        for (Iterator iterator = viewIcons.keySet().iterator(); iterator.hasNext();)
        {
            ImageView view = (ImageView)iterator.next();
            if (view == null)
            {
                MobeeLog.logWarning("putImage remove one ");
            }
        }

        viewIcons.put(imageview, iconId);
    }

    /**
     * Returns true only when neither the cache nor a local file produced a bitmap, telling the
     * caller to download. Exceptions are logged and not rethrown.
     */
    private boolean displayFromCache(String iconId, ImageView imageview)
    {
        boolean needsDownload = false;
        Bitmap bitmap;
        try
        {
            String fileId = null;
            if ( iconResolver!= null)
            {
            	fileId = iconResolver.translate(iconId);
            }

      
            // An id that translates to null or to fewer than 2 characters skips the cache lookup.
            if (fileId!=null && fileId!= null && fileId.length() >= 2)
            {
                bitmap = cache.getBitmap(fileId);
            }
            else
            {
                bitmap = null;
            }

            String filePath = fileId;
            String tag = ", iconId:" + iconId;
            if (imageview.getTag() != null)
            {
                tag = tag + ", tag:" + imageview.getTag();
            }
            tag = tag + ", map_size:" + (1 + viewIcons.size());

            // A cached bitmap already recycled by recycleViewIcon is not reused; the file is tried
            // instead.
            if (bitmap != null && !bitmap.isRecycled())
            {
                MobeeLog.logVerbose("pic_mng",(new StringBuilder("displayImage from cache"))
                		.append(tag).append(", width:").append(bitmap.getWidth()).toString());
                imageview.setImageBitmap(bitmap);
                needsDownload = false;
            }

            else
            {
                bitmap = loadFromFile(iconId);

                if (bitmap!=null)
                {
                    MobeeLog.logVerbose("pic_mng", (new StringBuilder("displayImage from file")).append(tag).append(", path:").append(bitmap.getWidth()).append(" ").append(filePath).toString());
                    imageview.setImageBitmap(bitmap);
                    needsDownload = false;
                }

                else
                {
                    MobeeLog.logVerbose("pic_mng", (new StringBuilder("displayImage from net"))
                    		.append(tag).append(", path:").append(filePath).toString());
                    if (placeholder != null)
                    {
                        imageview.setImageBitmap(placeholder);
                    }
                    needsDownload = true;
                }
            }
            
            // The view is bound on both hit and miss, so its recorded id is the last one
            // requested.
            bindViewIcon(imageview, iconId);
        }
        catch (Exception e)
        {
            Log.e("",(new StringBuilder("error")).append(e.toString()).toString());
        }
        return needsDownload;
    }

    /**
     * Translates the id again and checks the cache before touching disk. An existing file is
     * decoded through loadSampledFile, which also caches it under the path.
     */
    final Bitmap loadFromFile(String iconId)
    {
        
    	String fileId;
        Bitmap bitmap;
        if (iconResolver != null)
        {
        	fileId = iconResolver.translate(iconId);
        }
        else
        {
            fileId = null;
        }

    
        if (fileId !=null && fileId!= null && fileId.length() >= 2)
        {
            bitmap = cache.getBitmap(fileId);
            if (bitmap == null && FileUtils.exists(fileId))
            {
                bitmap = cache.loadSampledFile(new File(fileId));
            }

        }
        else
        {
            bitmap = null;
        }
        return bitmap;
    }

    public final void displayIcon(ImageView imageview, String iconId, IconType icontype, ServiceCallback servicecallback)
    {        
        if (displayFromCache(iconId, imageview) && servicecallback!=null)
        {
            MobeeLog.logVerbose("pic_mng", (new StringBuilder("displayImage IconDownloadCallback iconId:"))
            		.append(iconId).append(", iconType:").append(icontype).toString());
            servicecallback.downloadIcon(iconId, icontype, this);
        }
    }

    /**
     * Queues a fresh load for every view bound to the finished id; found records whether any
     * matched.
     */
    public final void refreshIconViews(String iconId)
    {
        boolean found = false;
        Iterator iterator = viewIcons.keySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            ImageView imageview = (ImageView)iterator.next();
            if (imageview != null)
            {
                // For example, iconId "P1234" becomes "1234" and matches a view bound to "1234".
                // The reload then uses the bound id, not the incoming one.
                String boundId = (String)viewIcons.get(imageview);
                // All "P" characters are stripped from iconId before comparing it with each bound id.
                if (iconId.replace("P", "").equals(boundId))
                {
                    downloadIcon(boundId, imageview);
                    imageview.refreshDrawableState();
                    found = true;
                }
            }
        } while (true);
        MobeeLog.logVerbose("pic_mng", (new StringBuilder("pictureDownloadCallbackRefresh iconId:")).append(iconId).append(", isFound:").append(found).append(", map size:").append(viewIcons.size()).toString());
    }

    /**
     * The request keeps the view, so the task's result can later be checked with isStale.
     */
    public final void downloadIcon(String iconId, ImageView imageview)
    {
        PictureRequest picturerequest = new PictureRequest(this, iconId, imageview);
        executor.submit(new BitmapLoadTask(this, picturerequest));
    }

    @Deprecated
    public final void displayBitmapCallback(String iconId, ImageView imageview, ImageDisplayer displayer)
    {
        // Follows the same cache-then-file path as displayIcon, but a miss hands the id and view
        // straight to the displayer.
        if (displayFromCache(iconId, imageview) && displayer!= null)
        {
            MobeeLog.logVerbose("pic_mng", (new StringBuilder("displayImage BitmapDownloadCallback iconId:"))
            		.append(iconId).toString());
            displayer.display(iconId, imageview);
        }
    }

    /**
     * A view with no bound id is stale, and so is a view now bound to an id other than the
     * request's name. For example, a view rebound from "A" to "B" ignores the late "A" bitmap.
     */
    public final boolean isStale(PictureRequest picturerequest)
    {
        String boundId = (String)viewIcons.get(picturerequest.view);
        boolean stale = true;
        if (boundId != null)
        {
            boolean matches = boundId.equals(picturerequest.name);
            stale = false;
            if (!matches)
            {
                stale = true;
            }
        }
        return stale;
    }
    
    /**
     * The bitmap is removed from the cache before being recycled, so later lookups cannot return a
     * recycled bitmap. A null id returns at once.
     */
    public final void recycleViewIcon(String iconId)
    {
    	if (iconId==null)
    	{
    		return;
    	}
    	
    	String fileId;
        if (iconResolver!= null)
        {
            fileId = iconResolver.translate(iconId);
        }
        else
        {
            fileId = null;
        }
        
        Log.v(this.getClass().getSimpleName(), "bmp_mng-> lazy recycleViewIcon "+fileId);
        
    	Bitmap bmp = cache.getBitmap(fileId);
    	
    	cache.removeBitmap(fileId);
    	cache.markPending(fileId, null);
    	
        if (bmp != null && !bmp.isRecycled())
        {
        	bmp.recycle();
        }
    }



}
