/*
 * Bounds an LRU bitmap cache in kilobytes: each entry weighs its pixel bytes divided by 1024, so
 * 80000 bytes counts as 78.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache
{

    BitmapLruCache(BitmapCache bitmapcache, int maxSizeKb)
    {
        
        super(maxSizeKb);
    }

    @Override
    protected final int sizeOf(Object key, Object value)
    {
        Bitmap bitmap = (Bitmap) value;
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }
}
