package com.talritor.tvguide.social.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talritor.tvguide.StyleableIds;

/**
 * Portrait view: draws its picture clipped to a circle, with an optional ring (attributes
 * border_width and border_color).
 */
public class CircularImage extends ImageView {

	private final Path clip = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth = 0;

	public CircularImage(Context context) {
		this(context, null);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int borderColor = 0xffffffff;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CircularImage, defStyle, 0);
			borderWidth = a.getDimensionPixelSize(StyleableIds.CircularImage_border_width, 0);
			borderColor = a.getColor(StyleableIds.CircularImage_border_color, borderColor);
			a.recycle();
		}
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		if (radius <= 0) {
			super.onDraw(canvas);
			return;
		}
		clip.reset();
		clip.addCircle(cx, cy, radius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
