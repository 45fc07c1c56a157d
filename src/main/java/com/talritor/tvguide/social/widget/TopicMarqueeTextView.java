/*
 * TextView that scrolls its text sideways when posted as a Runnable. On the first draw after a
 * text change it measures the text, and if the text is wider than the view it shows the padded
 * text twice so scrolling can wrap. run() advances 2 px every 50 ms and jumps back to zero once
 * one padded copy has scrolled past.
 */
package com.talritor.tvguide.social.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TopicMarqueeTextView extends TextView implements Runnable {

	/**
	 * Static, so the count covers every instance and only drives the log line every 100 ticks.
	 */
	static private long tickCount = 0L;

	private int scrollOffset;
	private boolean stopped = false;

	private boolean measured = false;
	private String marqueeText;
	private int textWidth;
	private boolean textChanging = false;

	
	public TopicMarqueeTextView(Context context) {
		super(context);
	}
	
	public TopicMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		// Always reports focus, whatever the real focus state.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!measured) {
			Paint paint = getPaint();
			textWidth = (int) paint.measureText(this.getText().toString());
			// text wider than the view is shown twice so the scroll can wrap around
			if (textWidth > getWidth() && !textChanging) {
				// Width of one padded copy becomes the wrap point. The textChanging flag stops the
				// setText below from resetting measured or padding the doubled text again.
				textWidth = (int) paint.measureText(marqueeText);
				textChanging = true;
				setText(marqueeText + marqueeText);
			}

			textChanging = false;
			measured = true;
		}
	}

	@Override
	public void run() {
		if (++TopicMarqueeTextView.tickCount % 100L == 0L) {
			Log.d("", "jordan-> marquee text home second " + TopicMarqueeTextView.tickCount);
		}
		// For example, if textWidth is 300, the offset reaches 300 after 150 ticks (about 7.5 s)
		// and is reset to 0.
		scrollOffset += 2;
		scrollTo(scrollOffset,0);
		if (!this.stopped) {
			if (getScrollX() >= textWidth) {
				scrollTo(0, 0);
				scrollOffset = 0;
			}

			postDelayed(this, 50L);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);

		// Only outside-caller text changes mark the view for re-measuring and store the text plus
		// padding spaces.
		if (!textChanging) {
			measured = false;
			marqueeText = text.toString() + "      ";
		}
	}

}
