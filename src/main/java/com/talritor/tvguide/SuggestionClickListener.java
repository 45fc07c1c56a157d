/*
 * Handles a tap on a history adapter row by turning that row's text into a new search. It resets
 * result state first, then stores the row text as the pending keyword and in the input box, starts
 * a search with page size 10 from the current page, and shows the progress bar. Nothing happens
 * until the history adapter is set.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class SuggestionClickListener implements AdapterView.OnItemClickListener {

    private ProgramSearchActivity activity;
    
    public SuggestionClickListener(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ProgramSearchActivity.getHistoryAdapter(this.activity) != null) {
            String selectedPrompt;
            ProgramSearchActivity.resetResultState(this.activity);
            // Position indexes the history adapter's items, so the listener must be attached to
            // the list that uses that adapter.
            selectedPrompt = (String) ProgramSearchActivity.getHistoryAdapter(this.activity).getItem(position);
            ProgramSearchActivity.setPendingKeyword(this.activity, selectedPrompt);
            ProgramSearchActivity.getKeywordInput(this.activity).setText(ProgramSearchActivity.getPendingKeyword(this.activity));
            ProgramSearchActivity.startSearch(this.activity, ProgramSearchActivity.getPendingKeyword(this.activity), ProgramSearchActivity.getRoomId(this.activity), ProgramSearchActivity.getPageNumber(this.activity), 10);
            ProgramSearchActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
        }
    }
}
