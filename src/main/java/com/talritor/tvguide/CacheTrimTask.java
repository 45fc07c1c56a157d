/*
 * Runs on the bitmap cache's worker thread and trims the directory named by its static cacheDir.
 * It returns at once while the directory holds fewer than 400 entries. Otherwise it deletes
 * matching entries, oldest first, until the count drops below 340.
 */
package com.talritor.tvguide;

import android.util.Log;

import java.io.File;
import java.util.Arrays;

final class CacheTrimTask
    implements Runnable
{

    @Override
    public final void run()
    {
        try
        {
            File files[] = (new File(BitmapCache.cacheDir)).listFiles();
            if (files.length < 400)
            {
                Log.d("", (new StringBuilder("cache-> tryClearOverCacheFiles() ")).append(BitmapCache.cacheDir).append(" count ").append(files.length).append(" < ").append(400).append(" ").append("return ").toString());
                return;
            }
            if (files != null && files.length != 0)
            {
                // oldest files first
                Arrays.sort(files, new FileModifiedComparator(this));
                int i = files.length;
                Log.d("", (new StringBuilder("cache-> tryClearOverCacheFiles() ")).append(BitmapCache.cacheDir).append("  in total ").append(i).append(" limit ").append(340).append(" max 400").toString());
                for (int j = 0; j < files.length; j++)
                {
                    Log.v("", (new StringBuilder("cache-> tryClearOverCacheFiles() del ")).append(files[j].getPath()).append(" ").append(files[j].lastModified()).toString());
                    // Only entries ending in .jpg or .png, or named with a resource_ or pics_
                    // prefix, are deleted. Other entries are skipped but still count toward the
                    // total.
                    if (!files[j].getPath().endsWith(".jpg") && !files[j].getPath().endsWith(".png") && !files[j].getName().startsWith("resource_") && !files[j].getName().startsWith("pics_"))
                    {
                        continue;
                    }
                    if (files[j].isDirectory())
                    {
                        // Only the immediate children are deleted first, because File.delete does
                        // not remove a non-empty directory.
                        File children[] = files[j].listFiles();
                        if (children != null)
                        {
                            for (int k = 0; k < children.length; k++)
                            {
                                children[k].delete();
                            }

                        }
                    }
                    files[j].delete();
                    i--;
                    // i starts at the full listing count, so with 400 entries it takes 61
                    // deletions (400 to 339) to stop.
                    if (i < 340)
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return;
    }
}
