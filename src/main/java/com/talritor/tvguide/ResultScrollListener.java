/*
 * Tracks the result list's scroll position for ProgramSearchActivity and decides when the user has
 * reached the end. onScroll stores the first visible index and the visible item count on every
 * scroll event. When scrolling stops, those two values and the footer's position set or clear the
 * loading-more flag. Each recognized scroll state is also passed to the suggestion adapter.
 */
package com.talritor.tvguide;

import android.widget.AbsListView;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class ResultScrollListener implements AbsListView.OnScrollListener {
    
    private ProgramSearchActivity activity;
    
    public ResultScrollListener(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ProgramSearchActivity.setPageOffset(this.activity, firstVisibleItem);
        ProgramSearchActivity.setResultTotal(this.activity, visibleItemCount);
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        int currentBottom;
        int resultListBottom;
        switch (scrollState) {
        // State 0 is AbsListView's idle state. States 1 (touch scroll) and 2 (fling) both call
        // passThrough with true and only forward the state.
        case 0:
            ProgramSearchActivity.passThrough(this.activity, false);
            currentBottom = ProgramSearchActivity.getFooterView(this.activity).getBottom();
            resultListBottom = ProgramSearchActivity.getResultListView(this.activity).getHeight();
            // scrolled to the last item with the footer at the bottom edge
            if (ProgramSearchActivity.getPageOffset(this.activity) + ProgramSearchActivity.getResultTotal(this.activity) >= ProgramSearchActivity.getSuggestionAdapter(this.activity).getCount() && Math.abs(currentBottom - resultListBottom) < 5) {
                ProgramSearchActivity.setLoadingMore(this.activity, true);
            } else {
                ProgramSearchActivity.setLoadingMore(this.activity, false);
            }
            ProgramSearchActivity.getSuggestionAdapter(this.activity).setScrollState(scrollState);
            break;
        case 1:
            ProgramSearchActivity.passThrough(this.activity, true);
            ProgramSearchActivity.getSuggestionAdapter(this.activity).setScrollState(scrollState);
            break;
        case 2:
            ProgramSearchActivity.passThrough(this.activity, true);
            ProgramSearchActivity.getSuggestionAdapter(this.activity).setScrollState(scrollState);
            break;
        default:
            break;
        }
    }
}
