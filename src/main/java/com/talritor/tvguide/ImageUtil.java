package com.talritor.tvguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers of the list and account screens: drawables as bitmaps, rounded corners, and the
 * row count of a grid.
 */
public final class ImageUtil {

	private static final Logger2 logger = LoggerFactory.getLogger();

	private ImageUtil() {
	}

	/**
	 * The drawable resource as a bitmap with corners rounded by roundPx (0 keeps them square).
	 * Returns null when the resource cannot be drawn or memory runs out.
	 */
	public static Bitmap loadRoundedBitmap(Context context, int resId, float roundPx) {
		try {
			Bitmap bitmap = drawableToBitmap(context.getResources().getDrawable(resId));
			return roundPx > 0 ? getRoundedCornerBitmap(bitmap, roundPx) : bitmap;
		} catch (OutOfMemoryError e) {
			System.gc();
			logger.logError("load bitmap out of memory: " + resId);
		} catch (RuntimeException e) {
			logger.logError("load bitmap failed: " + resId + ", " + e);
		}
		return null;
	}

	/** A copy of the bitmap with corners rounded by roundPx; null gives null. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** The drawable drawn into a bitmap of its own size (at least 1x1); null gives null. */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** The bitmap scaled to width x height; null gives null. */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Rows needed for count items in rows of columns: 7 items in 3 columns give 3 rows. */
	public static int getRowCount(int count, int columns) {
		if (columns <= 0) {
			return 0;
		}
		return (count + columns - 1) / columns;
	}
}
