/*
 * Debounces keyword prompt requests as the user types, and each text change stores the new
 * keyword. The first non-empty change posts a SearchDelayTask at once. Later changes cancel that
 * task and repost it with a delay that grows by the page size on each change, capped at 999 ms.
 * Clearing the text resets the delay to zero and cancels the pending task.
 */
package com.talritor.tvguide;

import android.text.Editable;
import android.text.TextWatcher;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class SearchTextWatcher2 implements TextWatcher {
    
    /**
     * Package-visible so that SearchDelayTask can reach the activity through this watcher.
     */
    final ProgramSearchActivity activity;
    
    public SearchTextWatcher2(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        ProgramSearchActivity.setSearchKeyword(activity, s.toString());
        if (ProgramSearchActivity.getSearchKeyword(this.activity) != null && ProgramSearchActivity.getSearchKeyword(this.activity).length() > 0) {
            if (ProgramSearchActivity.getSearchKeyword(this.activity).length() <= 0) {
                return;
            }
            // The pending runnable is created once and then reused. It is not cleared here, so
            // after the first post every later keystroke takes the rescheduling branch.
            if (ProgramSearchActivity.getPendingRunnable(this.activity) == null) {
                ProgramSearchActivity.setPendingRunnable(this.activity, new SearchDelayTask(this));
                ProgramSearchActivity.getTaskHandler(this.activity).postDelayed(ProgramSearchActivity.getPendingRunnable(this.activity), 0);
            } else {
                // reschedule the pending task with a longer delay, capped at 999 ms
                ProgramSearchActivity.getTaskHandler(this.activity).removeCallbacks(ProgramSearchActivity.getPendingRunnable(this.activity));
                // Example: with a page size of 10 and an offset starting at 0, successive
                // keystrokes post with delays of 10, 20 and 30 ms, and so on, until 999 caps them.
                ProgramSearchActivity.addToPromptOffset(this.activity, ProgramSearchActivity.getPageSize(this.activity));
                if (ProgramSearchActivity.getPromptOffset(this.activity) > 999) {
                    ProgramSearchActivity.setPromptOffset(this.activity, 999);
                }
                ProgramSearchActivity.getTaskHandler(this.activity).postDelayed(ProgramSearchActivity.getPendingRunnable(this.activity), ProgramSearchActivity.getPromptOffset(this.activity));
            }
        } else {
            // Empty text resets the growth, so the next typing starts again from a short delay.
            ProgramSearchActivity.setPromptOffset(this.activity, 0);
            ProgramSearchActivity.getTaskHandler(this.activity).removeCallbacks(ProgramSearchActivity.getPendingRunnable(this.activity));
        }
    }
}
