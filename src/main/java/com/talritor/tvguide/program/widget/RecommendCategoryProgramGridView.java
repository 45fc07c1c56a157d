/*
 * GridView for a category's programmes that drops batched key repeats and measures itself to full
 * content height, so it can sit inside a scrolling parent.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

import com.talritor.tvguide.MobeeLog;

public class RecommendCategoryProgramGridView extends GridView {

	public RecommendCategoryProgramGridView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		MobeeLog.logAlloc(this);
	}

	public RecommendCategoryProgramGridView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		MobeeLog.logAlloc(this);
	}

	public RecommendCategoryProgramGridView(Context context) {
		super(context);
		MobeeLog.logAlloc(this);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Batched repeats are consumed and never
		// reach the grid.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return true;
		return super.dispatchKeyEvent(event);
	}
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The given height is ignored. AT_MOST with MAX_VALUE >> 2 is the largest size a
		// MeasureSpec holds beside its two mode bits, letting every row be laid out.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}
}
