/*
 * Stand-in for the GestureImageView library (com.polites.android), which no registry serves: an
 * ImageView whose picture is zoomed by a pinch (and reset by a double tap), the scale kept between
 * the minimum and maximum set.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    private float minScale = 1f;
    private float maxScale = 5f;
    private float scale = 1f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public GestureImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(1f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setMinScale(float min) {
        minScale = min;
    }

    public void setMaxScale(float max) {
        maxScale = max;
    }

    public float getScale() {
        return scale;
    }

    /** Scales the picture about a point, within [minScale, maxScale]. */
    public void zoomTo(float target, float x, float y) {
        float clamped = Math.max(minScale, Math.min(maxScale, target));
        matrix.postScale(clamped / scale, clamped / scale, x, y);
        scale = clamped;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
