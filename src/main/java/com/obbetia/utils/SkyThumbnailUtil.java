/*
 * Makes bitmaps of the fixed size given at construction: video frames come from ThumbnailUtils at
 * MINI_KIND and are rescaled, images are decoded by BitmapDecode at that size, and
 * createAlbumThumbnail returns null.
 */
package com.obbetia.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.obbetia.platform.BitmapDecode;

/**
 * 缩略图类
 */
public class SkyThumbnailUtil {
    
    private int thumbWidth;
    private int thumbHeight;
    
    public SkyThumbnailUtil(int width,int height)
    {
	this.thumbWidth = width;
	this.thumbHeight = height;
    }
    
    public Bitmap createVideoThumbnail(String videoPath)
    {
	Bitmap bmp = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
	    
	if(bmp != null)
	{
	    // Scaled without filtering and to exact dimensions, so the aspect ratio is not kept; the
	    // source is recycled because only the scaled copy is returned.
	    Bitmap temp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, false);
	    bmp.recycle();
	    bmp = temp;
	}
	return bmp;
    }
    public Bitmap createAlbumThumbnail(String musicPath)
    {
	Bitmap bmp = null;
	return bmp;
    }
    public Bitmap createImageThumbnail(String imagePath)
    {
	return BitmapDecode.getDecode().decodeThumbnail(imagePath, thumbWidth, thumbHeight);
    }
    
}
