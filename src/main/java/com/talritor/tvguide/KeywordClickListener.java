/*
 * Turns a tap on a search-results dropdown row into a fresh search for that row's text. It follows
 * the same order as the other prompt listeners: reset result state, store the pending keyword,
 * echo it into the input box, start the search with page size 10, and show progress. It then also
 * hides the soft keyboard.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class KeywordClickListener implements AdapterView.OnItemClickListener {

    private ProgramSearchActivity activity;
    
    public KeywordClickListener(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProgramSearchActivity.resetResultState(this.activity);
        // Position indexes getSearchResults directly and is not checked, so that list must hold at
        // least position+1 strings when a row is tapped.
        String selectedPrompt = (String) (ProgramSearchActivity.getSearchResults(this.activity)).get(position);
        ProgramSearchActivity.setPendingKeyword(this.activity, selectedPrompt);
        ProgramSearchActivity.getKeywordInput(this.activity).setText(ProgramSearchActivity.getPendingKeyword(this.activity));
        ProgramSearchActivity.startSearch(this.activity, ProgramSearchActivity.getPendingKeyword(this.activity), ProgramSearchActivity.getRoomId(this.activity), ProgramSearchActivity.getPageNumber(this.activity), 10);
        ProgramSearchActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
        ProgramSearchActivity.hideSoftKeyboard(this.activity);
    }
}
