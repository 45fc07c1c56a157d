/*
 * Applies search outcomes to ProgramSearchActivity's views and state, one message code per step.
 * The steps are: building the keyword dropdown, filling the prompt list, reporting empty results,
 * showing a first page of results, showing the footer's loading state, appending another page,
 * updating the page indicator, and returning the pager to its first page. Several branches post
 * follow-up codes to the activity's UI handler. Code 22 follows a result page and 11113 follows an
 * empty search, so those codes must keep their meaning.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class SearchResultHandler extends Handler {

    private ProgramSearchActivity activity;
    
    public SearchResultHandler(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1111:
            // The dropdown is rebuilt and shown only when there is at least one result string. An
            // empty list leaves the previous adapter in place.
            if (ProgramSearchActivity.getSearchResults(this.activity).size() > 0) {
                ProgramSearchActivity.setHotKeywordAdapter(this.activity, new ChannelTextAdapter(
                        ProgramSearchActivity.getContext(this.activity),
                        R.layout.channel_search_row_view,
                        ProgramSearchActivity.getSearchResults(this.activity)));
                ProgramSearchActivity.getKeywordInput(this.activity).setAdapter(ProgramSearchActivity.getHotKeywordAdapter(this.activity));
                ProgramSearchActivity.getKeywordInput(this.activity).showDropDown();
            }
            break;
        case 11111:
            ProgramSearchActivity.getProgressBar(this.activity).setVisibility(View.GONE);
            // Each time this code arrives, the prompt list gets a new adapter over the shared hot
            // keyword list.
            ProgramSearchActivity.setPromptAdapter(this.activity, new CategoryTextAdapter(
                            ProgramSearchActivity.getContext(this.activity),
                            R.layout.program_category_item_black,
                            ProgramSearchActivity.getHotKeywords()));
            ProgramSearchActivity.getPromptList(this.activity).setAdapter(ProgramSearchActivity.getPromptAdapter(this.activity));
            break;
        case 11112:
            ProgramSearchActivity.getProgressBar(this.activity).setVisibility(View.GONE);
            Toast.makeText(ProgramSearchActivity.getContext(this.activity), R.string.search_empty, Toast.LENGTH_SHORT).show();
            break;
        case 16:
            ProgramSearchActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
            // Empty covers three cases: no loaded list, an empty list, or a total count of zero or
            // less. Each case shows the empty toast and schedules the return to page 0 after 800
            // ms.
            if (ProgramSearchActivity.getLoadedItems(this.activity) == null || ProgramSearchActivity.getLoadedItems(this.activity).size() <= 0 || ProgramSearchActivity.getTotalCount(this.activity) <= 0) {
                Toast.makeText(ProgramSearchActivity.getContext(this.activity), R.string.search_empty, Toast.LENGTH_SHORT).show();
                // return to the first page after a short delay
                ProgramSearchActivity.getUiHandler(this.activity).sendEmptyMessageDelayed(11113, 800);
            } else {
                ProgramSearchActivity.getResultListView(this.activity).setVisibility(View.VISIBLE);
                ProgramSearchActivity.setSuggestionAdapter(this.activity, new KeywordPromptAdapter(
                        ProgramSearchActivity.getContext(this.activity),
                        R.layout.fragment_first_list_view,
                        ProgramSearchActivity.getLoadedItems(this.activity),
                        activity.application));
                // more than one page of 10 results: show the page indicator
                if (ProgramSearchActivity.getTotalCount(this.activity) > 10) {
                    ProgramSearchActivity.getUiHandler(this.activity).sendEmptyMessage(22);
                } else {
                    ProgramSearchActivity.getEmptyView(this.activity).setVisibility(View.INVISIBLE);
                }
                ProgramSearchActivity.getResultListView(this.activity).setAdapter(ProgramSearchActivity.getSuggestionAdapter(this.activity));
            }
            break;
        case 20:
            // Acts only once the footer exists. It shows the footer's loading layout and hides the
            // page tip.
            if (ProgramSearchActivity.getFooterView(this.activity) != null) {
                ((ViewGroup) ProgramSearchActivity.getFooterView(this.activity).findViewById(R.id.loading_progress_layout)).setVisibility(View.VISIBLE);
                ProgramSearchActivity.getEmptyView(this.activity).setVisibility(View.INVISIBLE);
            }
            break;
        case 18:
            // Appends the keyword prompts to the loaded items, refreshes the adapter and clears
            // the loading flag. Code 22 is only queued here, so it runs after this branch and then
            // rewrites the page tip. The loaded list must be non-null at this point.
            ProgramSearchActivity.getUiHandler(this.activity).sendEmptyMessage(22);
            ProgramSearchActivity.setLoadingMore(this.activity, false);
            ProgramSearchActivity.getLoadedItems(this.activity).addAll(ProgramSearchActivity.getKeywordPrompts(this.activity));
            ProgramSearchActivity.getSuggestionAdapter(this.activity).notifyDataSetChanged();
            ProgramSearchActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
            break;
        case 22:
            if (ProgramSearchActivity.getFooterView(this.activity) != null) {
                // Float division rounds partial pages up: 21 results give ceil(2.1) = 3 pages, and
                // 0 results give 0 pages.
                int totalPages = (int) Math.ceil((float) ProgramSearchActivity.getTotalCount(this.activity) / 10);
                // The empty view reference is replaced by the footer's tip text view. From then
                // on, every branch that shows or hides the empty view acts on this tip.
                ProgramSearchActivity.setEmptyView(this.activity, (TextView) ProgramSearchActivity.getFooterView(this.activity).findViewById(R.id.result_progress_tip));
                ProgramSearchActivity.getEmptyView(this.activity).setText(new StringBuilder().append(ProgramSearchActivity.getPageNumber(this.activity) + 1).append("/").append(totalPages).toString());
                ProgramSearchActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
                
                
                ((ViewGroup) ProgramSearchActivity.getFooterView(this.activity).findViewById(R.id.loading_progress_layout)).setVisibility(View.INVISIBLE);
            }
            break;
        case 11113:
            ProgramSearchActivity.getViewPager(this.activity).setCurrentItem(0);
            break;
        default:
            break;
        }
    }
}
