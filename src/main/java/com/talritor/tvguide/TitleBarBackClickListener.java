/*
 * Handles the title bar's back tap by logging it and having the activity finish through
 * finishWithResult.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class TitleBarBackClickListener implements View.OnClickListener {
    
    private ProgramSearchActivity activity;
    
    public TitleBarBackClickListener(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onClick(View v) {
        ProgramSearchActivity.getLogger(this.activity).logDebug("titleBarLeftTextView");
        ProgramSearchActivity.finishWithResult(this.activity);
    }
}
