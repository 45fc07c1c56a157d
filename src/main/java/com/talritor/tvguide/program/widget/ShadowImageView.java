/*
 * Draws its bitmap drawable as a rounded image with a drop shadow and a thin translucent light
 * line along the top edge. onDraw first masks the source into an ARGB bitmap with rounded corners.
 * Then it shrinks the drawing area to leave room for the shadow, draws the shadowed rectangle and
 * the image, and paints a top strip whose alpha comes from averageEdgeBrightness. Without a
 * drawable it falls back to normal ImageView drawing.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.LoggerFactory;

public final class ShadowImageView extends ImageView {
  private Context context;

  public ShadowImageView(Context context) {
    super(context);
    LoggerFactory.getLogger();
    this.context = context;
  }

  public ShadowImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LoggerFactory.getLogger();
    this.context = context;
  }

  public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LoggerFactory.getLogger();
    this.context = context;
  }

  // Samples 16 pixels near the top of the bitmap and clamps their average to an alpha value
  private static int averageEdgeBrightness(Bitmap aBitmap) {
    int[] piece = new int[16];

    int w = aBitmap.getWidth();
    int posX = w / 5;
    int posY = 1;

    long colorSum = 0;

    for (int i = 0; i < piece.length; i++) {
      if (i > 0 && i % 4 == 0) {
        posX = w / 5 + i;
        posY++;
      }

      if (posX >= w) {
        posX = w - i;
      }

      piece[i] = aBitmap.getPixel(posX, posY);
      colorSum += (piece[i] & 0xffffff);
      posX += w / 5;
    }

    int bright = (int) ((colorSum / piece.length) / 65535);
    if (bright < 32) {
      bright = 32;
    } else if (bright > 130) {
      bright = 130;
    }
    return bright;
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    Bitmap source = getDrawable() == null ? null : ((BitmapDrawable) getDrawable()).getBitmap();
    Bitmap tempBitmap = null;

    if (source == null) {
      tempBitmap = null;
    } else {
      int w = source.getWidth();
      int h = source.getHeight();

      tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(tempBitmap);
      Paint paint = new Paint();
      Rect rect = new Rect(0, 0, w, h);
      RectF rectF = new RectF(new Rect(0, 0, w, h));

      paint.setAntiAlias(true);
      paint.setColor(0xff000000);

      // The black rounded rectangle is a mask: with SRC_IN, the bitmap drawn next keeps only the
      // pixels inside it.
      c.drawRoundRect(rectF, 10, 10, paint);

      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      c.drawBitmap(source, null, rect, paint);
    }
    if (tempBitmap == null) {
      super.onDraw(canvas);
    } else {
      // The shadow radius is 1% of the view width, at least 1. With a width of 300 it is 3, and on
      // screens taller than 1000 px it doubles to 6 with a 4,4 offset.
      float shadowWidth = (float) Math.ceil(this.getWidth() / 100f);
      if (shadowWidth < 1) shadowWidth = 1;
      int delHeight = DeviceUtils.getScreenHeight(this.context);
      float dx = 2, dy = 3;
      if (delHeight > 1000) {
        dx = 4;
        dy = 4;
        shadowWidth *= 2;
      }
      // The image area shrinks by delta in height and by delta scaled by the aspect ratio in
      // width. With delta 10 and a 300x200 view, it shrinks by 15 in width, giving 285x190 and
      // leaving room for the shadow.
      int delta = (int) (shadowWidth + dy);
      float ratio = (float) this.getWidth() / (float) this.getHeight();
      int deltaWidth = (int) Math.ceil(delta * ratio);
      int w = this.getWidth() - deltaWidth;
      int h = this.getHeight() - delta;

      Rect rectDraw = new Rect(0, 0, w, h);
      RectF rectDrawF = new RectF(0, 0, w, h);

      Paint shadowPaint = new Paint();
      shadowPaint.setAntiAlias(true);
      shadowPaint.setColor(0xff000000);
      shadowPaint.setShadowLayer(shadowWidth, dx, dy, 0xff000000);

      canvas.drawRoundRect(rectDrawF, 10, 10, shadowPaint);
      // The paint is reset so the shadow layer is not applied to the image or the highlight.
      shadowPaint.reset();

      canvas.drawBitmap(tempBitmap, null, rectDraw, null);
      // The clamped brightness becomes the alpha byte over a near-white colour.
      shadowPaint.setColor((averageEdgeBrightness(tempBitmap) << 24) + 0xeeeeee);
      // The clip keeps only the top 2.9 px of the rounded rectangle, so the highlight shows as an
      // edge line.
      canvas.clipRect(0, 0, w, 2.9f);
      canvas.drawRoundRect(rectDrawF, 10, 10, shadowPaint);

    }

  }
}
