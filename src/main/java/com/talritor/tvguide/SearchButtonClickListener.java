/*
 * Starts a search from the typed text when the search button is tapped. Empty input only shows a
 * long toast. Otherwise the result state is reset, the text becomes the pending keyword, a search
 * starts at the activity's current page with page size 10, the progress bar shows and the soft
 * keyboard is hidden.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class SearchButtonClickListener implements View.OnClickListener {
    
    private ProgramSearchActivity activity;
    
    public SearchButtonClickListener(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onClick(View v) {
        // A field of length 0 takes the toast branch, and no search state is touched.
        if (ProgramSearchActivity.getKeywordInput(this.activity).getText().toString() == null || ProgramSearchActivity.getKeywordInput(this.activity).getText().length() <= 0) {
            Toast.makeText(this.activity, "请输入要搜索的条件", Toast.LENGTH_LONG).show();
        } else {
            ProgramSearchActivity.resetResultState(this.activity);
            ProgramSearchActivity.setPendingKeyword(this.activity, ProgramSearchActivity.getKeywordInput(this.activity).getText().toString());
            ProgramSearchActivity.startSearch(this.activity, ProgramSearchActivity.getPendingKeyword(this.activity), ProgramSearchActivity.getRoomId(this.activity), ProgramSearchActivity.getPageNumber(this.activity), 10);
            ProgramSearchActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
            ProgramSearchActivity.hideSoftKeyboard(this.activity);
        }
    }
}
