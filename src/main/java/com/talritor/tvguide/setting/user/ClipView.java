/*
 * Darkens everything outside a centred square crop frame and outlines the frame with a one-pixel
 * light border. The frame spans the width less a 20-pixel margin on each side. init derives the
 * frame from the display metrics held by ChangeSize, minus the status bar and title heights. If
 * init was never called, onDraw derives the frame from the view's own size instead.
 */
package com.talritor.tvguide.setting.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talritor.tvguide.program.widget.ChangeSize;

public class ClipView extends View {
	// 屏幕宽高
	private int screenWidth;
	private int screenHeight;
	public int top;
	public int right;
	public int bottom;
	public int margin;
	private Paint paint = new Paint();
	private Paint borderPaint = new Paint();

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("", "ClipView(Context context)1");
	}

	public ClipView(Context context) {
		super(context);
		Log.d("", "ClipView(Context context)");
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d("", "ClipView(Context context)2");
	}

	public final void init(int statusBarHeight,int titleHeight) {

		Log.d("", "init titleHeight::" + titleHeight);

		screenWidth = ChangeSize.dm.widthPixels;
		screenHeight = ChangeSize.dm.heightPixels;

		int activeHeight = screenHeight - statusBarHeight - titleHeight;
		margin = 20;
		right = screenWidth - margin;
		// With a 720-pixel-wide screen and 1000 pixels of active height, the square side is 680,
		// so top is 160 and bottom is 840.
		top = (activeHeight - (screenWidth - margin * 2)) / 2 ;
		bottom = top + screenWidth - margin * 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// margin is 0 until init or this block sets it, so this block computes the frame once from
		// the view size.
		if(margin<=0){
			screenWidth = this.getWidth();
			screenHeight = this.getHeight();
			margin = 20;
			right = screenWidth - margin;
			top = (screenHeight - (screenWidth - margin * 2)) / 2;
			bottom = top + screenWidth - margin * 2;
		}

		Log.d("", "onDraw(Context context)");
		// 设置透明度
		paint.setColor(0xaa000000);

		borderPaint.setColor(0xaaffffff);

		// 截图的范围

		// 上半部分
		canvas.drawRect(0, 0, screenWidth, top, paint);
		// 左边部分
		canvas.drawRect(0, top, margin, bottom, paint);
		// 右边部分
		canvas.drawRect(right, top, screenWidth, bottom, paint);
		// 底部部分
		canvas.drawRect(0, bottom, screenWidth, screenHeight, paint);

		// Four one-pixel strips along the inside edges of the frame form the border.
		canvas.drawRect(margin, top, right, top + 1, borderPaint);
		canvas.drawRect(margin, top, margin + 1, bottom, borderPaint);
		canvas.drawRect(right - 1, top, right, bottom, borderPaint);
		canvas.drawRect(margin, bottom - 1, right, bottom, borderPaint);


		Log.d("", "right-left" + (right - margin));

	}
}
