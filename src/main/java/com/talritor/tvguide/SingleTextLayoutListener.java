/*
 * Measures a text view's line count once, caches it on the activity, and then either clamps the
 * text to five lines with the more and less buttons shown, or keeps every measured line with the
 * buttons hidden. The measured flag on the activity keeps the first count even if the listener
 * fires again.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class SingleTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private ProgramDetailsActivity activity;
	private TextView textView;
	
	public SingleTextLayoutListener(ProgramDetailsActivity activity, TextView textView){
		this.activity = activity;
		this.textView = textView;
	}
	
	@Override
	public final void onGlobalLayout() {	
		if(!ProgramDetailsActivity.isTextMeasured(activity)){
			activity.lineCount = textView.getLineCount();
			ProgramDetailsActivity.setTextMeasured(activity, true);
		}
		
		Log.i("text.getHeight", "text.getMeasureHeight: "+ textView.getMeasuredHeight()
				+ "text.getHeight: " + textView.getHeight() + " text.getLineHeight(): " + textView.getLineHeight()
				 + " all height: " + textView.getLineHeight()*activity.lineCount + " count:" + activity.lineCount + " " + DeviceUtils.getScreenHeight(ProgramDetailsActivity.getContext(activity))  + " " + ProgramDetailsActivity.getTextContainer(activity).getHeight());
		
		// Removed after logging, so layouts caused by the new line limit below do not call it
		// again.
		textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int maxLine = 5;
		// Truncation needs the count minus 4 to reach 5, that is at least 9 lines. For example, 8
		// lines show in full, while 9 become 5 with an ellipsis.
		if(activity.lineCount-4>=maxLine){
			textView.setMaxLines(maxLine);
			
			ProgramDetailsActivity.getMoreButton(activity).setVisibility(View.VISIBLE);
			ProgramDetailsActivity.getLessButton(activity).setVisibility(View.VISIBLE);			
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}else{
			textView.setMaxLines(activity.lineCount);
			
			ProgramDetailsActivity.getMoreButton(activity).setVisibility(View.GONE);
			ProgramDetailsActivity.getLessButton(activity).setVisibility(View.GONE);
		}
	}

}
