/*
 * Static helpers for the program adapters: a rounding-up row count, and bitmap helpers that scale
 * images and clip them to rounded corners. The Context overloads first turn a drawable resource
 * into a bitmap through ImageUtil. handleImage scales to 100 x 100 and rounds with ImageUtil,
 * while getRoundedCornerBitmap does its own clipping on a canvas.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.ImageUtil;

public class ProgramGuideAdapterUtils {

    private static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * Rows needed for size items at lineCnt per row, rounded up: 5 items at 2 per row is 2 with
	 * remainder 1, so 3 rows. lineCnt must be non-zero or the division throws.
	 */
	public static int getLines(int size, int lineCnt) {
		int result = size / lineCnt;
		if ((size % lineCnt) != 0) {
			result++;
		}
		
		return result;
	}
	
	public static Drawable handleImage(Context cx,int id,float roundPx){  
        Bitmap bitmap = ImageUtil.drawableToBitmap(cx.getResources().getDrawable(id));
        Bitmap bm = ImageUtil.zoomBitmap(bitmap, 100, 100);
        Bitmap bitmapR = ImageUtil.getRoundedCornerBitmap(bm, 8.0F); 
        Drawable drawableR = new BitmapDrawable(bitmapR);  
        return drawableR;  
    } 
	
	public static Bitmap getRoundedCornerBitmap(Context cx,int id,float roundPx){  
        Bitmap bitmap = ImageUtil.drawableToBitmap(cx.getResources().getDrawable(id));
        Bitmap bitmapR = ProgramGuideAdapterUtils.getRoundedCornerBitmap(bitmap, roundPx); 
        return bitmapR;  
    }
	
	/**
	 * Returns null for a null bitmap. Otherwise it returns a drawable of the source scaled to 100
	 * x 100, with a radius of 8 passed to ImageUtil.
	 */
	public static Drawable handleImage(Bitmap b){
		if (b == null) {
			return null;
		}
		
        Bitmap bm = ImageUtil.zoomBitmap(b, 100, 100);
        Bitmap bitmapR = ImageUtil.getRoundedCornerBitmap(bm, 8.0F); 
        Drawable drawableR = new BitmapDrawable(bitmapR);  
        return drawableR;  
    } 
	
	/**
	 * Paints an opaque rounded rectangle on a transparent ARGB_8888 canvas the size of the source,
	 * then draws the source over it. The result is a new bitmap with transparent corners, and the
	 * source is left as is. On any exception it logs the error and returns the source itself.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap b, float roundPx){  
		if (b == null) {
			return null;
		}
		
		Bitmap bitmapR = b;
		
		try {
	        int width = b.getWidth();  
	        int height = b.getHeight();
	        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
	        
	        Canvas canvas = new Canvas(output);
	        Paint paint = new Paint();
	        Rect rect = new Rect(0, 0, width, height);
	        RectF rectF = new RectF(new Rect(0, 0, width, height));  
	  
	        paint.setAntiAlias(true);
	        canvas.drawARGB(0, 0, 0, 0);
	        paint.setColor(Color.BLACK);   
	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);   
	  
	        // Keep only the source pixels that fall inside the rounded rectangle
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        Rect src = new Rect(0, 0, width, height);   
	        canvas.drawBitmap(b, src, rect, paint); 
	        
	        bitmapR = output;
		} catch (Exception e) {
			log.logError("ex : " + e.toString());
		}

        return bitmapR;  
	} 

}
