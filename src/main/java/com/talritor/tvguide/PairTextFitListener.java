/*
 * One-shot global layout listener that, once both text views have line counts, caps their max
 * lines so the pair fits, with END ellipsizing on each capped view. It unregisters itself first,
 * because changing max lines causes another layout pass that would otherwise call it again.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class PairTextFitListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private boolean multiLine;
	private TextView firstText;
	private TextView secondText;
	
	public PairTextFitListener(ProgramDetailsActivity activity, TextView firstText, boolean multiLine, TextView secondText){
		this.firstText = firstText;
		this.multiLine = multiLine;
		this.secondText = secondText;
	}
	
	@Override
	public final void onGlobalLayout() {
		firstText.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		// Entered only in multiLine mode when at least one view has fewer than two lines. For
		// example, first 3 and second 1 caps first at 2. When no sub-case matches, as with both at
		// 1 line, nothing is changed.
		if(multiLine && (secondText.getLineCount()<2 || firstText.getLineCount()<2)){
			if(secondText.getLineCount()==1 && firstText.getLineCount()>=2){
				firstText.setMaxLines(2);
				firstText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}
			else if(firstText.getLineCount()==1 && secondText.getLineCount()>=2){
				secondText.setMaxLines(2);
				secondText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}
			else if(secondText.getLineCount()==0 && firstText.getLineCount()>=3){
				firstText.setMaxLines(3);
				firstText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}
			else if(firstText.getLineCount()==0 && secondText.getLineCount()>=3){
				secondText.setMaxLines(3);
				secondText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}
		}else{
			// Reached without multiLine, or with both views at two or more lines: second gets one
			// line and first gets two.
			secondText.setMaxLines(1);
			firstText.setMaxLines(2);
			
			secondText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			firstText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}		
	}

}
