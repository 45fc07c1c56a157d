/*
 * One-shot global layout listener that limits two text views after layout. Its default split is
 * the opposite of PairTextFitListener: the first view gets one line and the second gets two. It
 * removes itself before setting limits, because setMaxLines triggers another layout that would
 * call it again.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class PairTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private boolean multiLine;
	private TextView firstText;
	private TextView secondText;
	
	public PairTextLayoutListener(ProgramDetailsActivity activity, TextView firstText, boolean multiLine, TextView secondText){
		this.firstText = firstText;
		this.multiLine = multiLine;
		this.secondText = secondText;
	}
	
	@Override
	public final void onGlobalLayout() {
		firstText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
		if(multiLine){
			// When both views need two or more lines, the first gives up space. For example, 3 and
			// 4 lines become 1 and 2, both ellipsized at the end.
			if(firstText.getLineCount()>=2 && secondText.getLineCount()>=2){
				firstText.setMaxLines(1);
				secondText.setMaxLines(2);
				
				firstText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				secondText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}
			else if(firstText.getLineCount()==1 && secondText.getLineCount()>=2){
				// When one view fits on a single line, only the other is capped at two, so the
				// single line is left untouched.
				secondText.setMaxLines(2);
				secondText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}
			else if(secondText.getLineCount()==1 && firstText.getLineCount()>=2){
				firstText.setMaxLines(2);
				firstText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}
			else if(firstText.getLineCount()==0 && secondText.getLineCount()>=3){
				// An empty first view lets the second use three lines instead of two. The mirrored
				// case below does the same for the first view.
				secondText.setMaxLines(3);
				secondText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}
			else if(secondText.getLineCount()==0 && firstText.getLineCount()>=3){
				firstText.setMaxLines(3);
				firstText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}

			Log.i("", "o2.getLineCount: " + secondText.getLineCount());
		}else{
			// Without multiLine the split is fixed, whatever the measured counts are.
			firstText.setMaxLines(1);
			secondText.setMaxLines(2);
			
			firstText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			secondText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}
	}

}
