/*
 * Handles a tap on a prompt list row by turning that row's text into a new search. It resets
 * earlier result state, stores the row text as the pending keyword, copies it into the input box,
 * starts a search from the activity's current page with a page size of 10, and shows the progress
 * bar. Taps that arrive before the prompt adapter is set are ignored.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class HistoryClickListener implements AdapterView.OnItemClickListener {

    private ProgramSearchActivity activity;
    
    public HistoryClickListener(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ProgramSearchActivity.getPromptAdapter(this.activity) != null) {
            String selectedPrompt;
            ProgramSearchActivity.resetResultState(this.activity);
            // The text comes from the adapter at this position, not from the clicked view, so
            // position must index the adapter's items.
            selectedPrompt = (String) ProgramSearchActivity.getPromptAdapter(this.activity).getItem(position);
            ProgramSearchActivity.setPendingKeyword(this.activity, selectedPrompt);
            ProgramSearchActivity.getKeywordInput(this.activity).setText(ProgramSearchActivity.getPendingKeyword(this.activity));
            ProgramSearchActivity.startSearch(this.activity, ProgramSearchActivity.getPendingKeyword(this.activity), ProgramSearchActivity.getRoomId(this.activity), ProgramSearchActivity.getPageNumber(this.activity), 10);
            ProgramSearchActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
        }
    }
}
