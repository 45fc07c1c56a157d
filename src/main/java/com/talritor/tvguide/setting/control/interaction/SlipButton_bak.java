/*
 * Draws a slide switch from three fixed drawable resources and handles its own touches as its own
 * View.OnTouchListener. During a drag the thumb follows the finger. On release or cancel, isOn is
 * set and currentX is moved to the matching side, so the next draw shows that state. setCheck sets
 * the state from code, and passing true raises the one-shot checked flag, which the next onDraw
 * honours and then clears.
 */
package com.talritor.tvguide.setting.control.interaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.SlipChangedListener;

/**
 * 自定义滑动开关类
 *
 */
public class SlipButton_bak extends View implements View.OnTouchListener {
	private boolean isOn = false;
	/**
	 * One-shot flag set by setCheck: when true, the next onDraw forces the on image and the right
	 * slot, then resets the flag.
	 */
	private boolean checked;

	private boolean touching = false;
	private boolean hasListener = false;
	private boolean moved = false;

	private float currentX;
	private float downX;

	private SlipChangedListener listener;

	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;

	private Rect offRect;
	private Rect onRect;

	public SlipButton_bak(Context context) {
		super(context);
		initBitmaps();
	}

	public SlipButton_bak(Context context, AttributeSet attrs) {
		super(context, attrs);

		initBitmaps();
	}

	public SlipButton_bak(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initBitmaps();
	}

	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(), 2130838029);
		offBitmap = BitmapFactory.decodeResource(getResources(), 2130838027);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), 2130837724);

		// Thumb slots: offRect sits at the left end, and onRect sits flush with the right edge of
		// the off image.
		offRect = new Rect(0, 0, thumbBitmap.getWidth(),
				thumbBitmap.getHeight());
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());

		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		float x = 0;

		// The background is picked by comparing currentX with half the on image's width, so it
		// flips as the finger crosses the middle.
		if (currentX < onBitmap.getWidth() / 2) {
			x=currentX-thumbBitmap.getWidth()/2;
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			x=onBitmap.getWidth()-thumbBitmap.getWidth();
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		if (touching) {
			// Past the right edge, x becomes the width minus half a thumb, which the clamp below
			// pulls back to the rightmost slot.
			if (currentX >= onBitmap.getWidth()) {
				x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else if (currentX < 0) {
				x = 0;
			} else {
				x = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (isOn) {
				x = onRect.left;
				canvas.drawBitmap(onBitmap, matrix, paint);
			} else {
				x = offRect.left;
			}
		}

		// 保证新选上的按钮
		if (checked) {
			canvas.drawBitmap(onBitmap, matrix, paint);
			x = onRect.left;
			checked = !checked;
		}

		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		Log.d("View", "slip_btn x:" + x);
		canvas.drawBitmap(thumbBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			Log.d("", "onTouch down");
			// Touches that start beyond the on image's width or height return false and are not
			// handled.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				return false;
			}

			touching = true;
			downX = event.getX();
			currentX = downX;
			break;
		}
		case MotionEvent.ACTION_MOVE:
			Log.d("", "onTouch move");
			currentX = event.getX();
			moved = true;
			break;
		case MotionEvent.ACTION_UP: {
			Log.d("", "onTouch up");
			touching = false;
			boolean lastValue = isOn;

			// A tap without movement on an off switch turns it on; otherwise, lifting at or past
			// half the width turns it on. With a 100-wide image and a 40-wide thumb, turning on
			// puts currentX at 80.
			if (event.getX() >= (onBitmap.getWidth() / 2) || (!isOn && !moved)) {
				currentX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				isOn = true;
			} else {
				currentX -= thumbBitmap.getWidth() / 2;
				isOn = false;
			}

			moved = false;
			if (hasListener && lastValue != isOn) {
				// 状态变化时未通知监听器
				SlipChangedListener changedListener = listener;
				boolean newValue = isOn;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			touching = false;
			boolean lastValue = isOn;
			// Cancel decides from the last tracked x, not from the event's x, and has no tap rule.
			if (currentX >= (onBitmap.getWidth() / 2)) {
				currentX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				isOn = true;
			} else {
				currentX -= thumbBitmap.getWidth() / 2;
				isOn = false;
			}

			if (hasListener && lastValue != isOn) {
				// 状态变化时未通知监听器
				SlipChangedListener changedListener = listener;
				boolean newValue = isOn;
			}
			break;
		}
		}

		invalidate();
		return true;
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
		isOn = checked;
		// Parks currentX at the thumb centre on the on side, or at 0 for off, so onDraw picks the
		// matching background.
		currentX = checked ? onBitmap.getWidth() - thumbBitmap.getWidth() / 2 : 0;
	}

	public void setOnChangedListener(SlipChangedListener listener) {
		hasListener = true;
		this.listener = listener;
	}
}
