/*
 * Draws a two-state slide switch from an on background, an off background and a thumb bitmap, and
 * sizes itself to the on bitmap. While a finger is down the thumb follows it. On release, the side
 * of the midpoint the finger lifts on sets the state, and the SwitchListener hears only real
 * changes. The images and the starting state come from the MiptSlipSwitch styleable at
 * construction, and setSwitchState changes the state from code without notifying.
 */
package com.talritor.tvguide.setting.control.interaction;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.BitmapCache;
import com.talritor.tvguide.SwitchListener;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.StyleableIds;

public class SlipButton extends View {
	private Logger2 logger = LoggerFactory.getLogger();

	private boolean touching = false;
	private boolean checked = false;
	private boolean hasListener = false;
	private float currentX;
	private float downX;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private Rect offRect;
	private Rect onRect;
	private int width;
	private int height;
	private int thumbWidth;
	private SwitchListener listener;

	/**
	 * Background drawn last in the current onDraw pass: 1 for on, 0 for off, and -1 before any
	 * draw.
	 */
	private int lastState = -1;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 根据xml文件，初始资源
		TypedArray array = context.obtainStyledAttributes(attrs,
				StyleableIds.MiptSlipSwitch);
		// Styleable indexes 2, 3 and 4 give the on, off and thumb drawables, and each falls back
		// to the same default resource.
		int onResourceId = array.getResourceId(2, 2130837700);
		int offResourceId = array.getResourceId(3, 2130837700);
		int thumbResourceId = array.getResourceId(4, 2130837700);
		array.recycle();
		setImageResource(onResourceId, offResourceId, thumbResourceId);

		// 读取开关状态
		TypedArray stateArray = context.obtainStyledAttributes(attrs,
				StyleableIds.MiptSlipSwitch);
		// Index 5 gives the starting state, which is false when absent.
		boolean state = stateArray.getBoolean(5, false);
		stateArray.recycle();
		this.checked = state;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();

		if (checked) {
			canvas.drawBitmap(onBitmap, matrix, null);
			lastState = 1;
		} else {
			canvas.drawBitmap(offBitmap, matrix, null);
			lastState = 0;
		}

		float x = 0;
		float y = 0;
		// While dragging, the background follows the finger: with width 100, currentX 40 paints
		// off over an on base and currentX 60 paints on; lastState skips a repaint that already
		// matches.
		if (touching) {
			if (currentX < width / 2 && lastState != 0) {
				canvas.drawBitmap(offBitmap, matrix, null);
				lastState = 0;
			} else if (currentX >= width / 2 && lastState != 1) {
				canvas.drawBitmap(onBitmap, matrix, null);
				lastState = 1;
			}

			if (currentX > width) {
				x = width - thumbWidth;
			} else {
				x = currentX - thumbWidth / 2;
			}
		} else {
			if (checked) {
				x = onRect.left;
			} else {
				x = offRect.left;
			}
		}

		// Keeps the thumb in the track: with width 100 and thumbWidth 40, x is held between 0 and
		// 60.
		if (x < 0) {
			x = 0;
		} else if (x > width - thumbWidth) {
			x = width - thumbWidth;
		}

		canvas.drawBitmap(thumbBitmap, x, y, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// 开始滑动，拦截touch事件
			getParent().requestDisallowInterceptTouchEvent(true);
			touching = true;
			downX = e.getX();
			currentX = downX;
			break;
		}

		case MotionEvent.ACTION_MOVE:
			currentX = e.getX();
			break;

		case MotionEvent.ACTION_UP: {
			getParent().requestDisallowInterceptTouchEvent(false);

			touching = false;
			boolean lastValue = this.checked;
			// Only the release point counts: with width 100, lifting at 50 or more turns the
			// switch on and lifting below 50 turns it off.
			if (e.getX() >= (width / 2)) {
				this.checked = true;
			} else {
				this.checked = false;
			}

			if (hasListener && lastValue != this.checked) {
				listener.onSwitchChanged(this.checked);
			}
			break;
		}

		// Other actions, such as cancel, need a wider move: with width 100, off turns on at x 66
		// or more (100/3*2 in integer maths) and on turns off at 33 or less.
		default:
			touching = false;
			boolean lastValue = this.checked;
			if (checked == false && e.getX() >= (width / 3 * 2)) {
				this.checked = true;
			} else if (checked == true && e.getX() <= (width / 3)) {
				this.checked = false;
			}

			if (hasListener && lastValue != this.checked) {
				listener.onSwitchChanged(this.checked);
			}
			break;
		}

		// Every event is consumed and redrawn, so the view keeps receiving the whole gesture.
		invalidate();
		return true;
	}

    public void setImageResource(int onBitmap, int offBitmap, int thumbBitmap) {

    	// An exception partway through is only logged, and fields set before it keep their new
    	// values.
    	try {
    		// 设置背景资源和滑块资源
    		this.onBitmap = BitmapCache.decodeResource(this.getResources(), onBitmap);
    		this.offBitmap = BitmapCache.decodeResource(this.getResources(), offBitmap);
    		this.thumbBitmap = BitmapCache.decodeResource(this.getResources(), thumbBitmap);



    		// 获取slipbutton宽高
    		width = this.onBitmap.getWidth();
    		height = this.onBitmap.getHeight();

    		// 获取背景图宽
    		int backgroundWidth=this.offBitmap.getWidth();

    		// 设置滑块图的宽
    		thumbWidth = this.thumbBitmap.getWidth();

    		// 根据此宽高设置两个位置rect,便于后面滑动
    		this.onRect = new Rect(width - thumbWidth, 0, width, this.thumbBitmap.getHeight());
    		// Resting slots for the thumb at the right and left ends; onDraw uses their left edges
    		// when not dragging.
    		this.offRect = new Rect(0, 0, thumbWidth, this.thumbBitmap.getHeight());
    	} catch (Exception e) {
    		logger.logDebug("slip button setImageResource error");
    	}
    }


    public void setOnSwitchListener(SwitchListener listener) {
    	 this.listener = listener;
    	 this.hasListener = this.listener != null;
    }

    public void setSwitchState(boolean state) {
    	this.checked = state;
    	invalidate();
    }
}
