/*
 * Deferred job posted by SearchTextWatcher2. When it runs, it asks the activity for keyword
 * prompts, using the room id read at run time rather than when the job was posted.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

final class SearchDelayTask implements Runnable {
    private SearchTextWatcher2 owner;

    SearchDelayTask(SearchTextWatcher2 watcher) {
        this.owner = watcher;
    }

    @Override
    public final void run() {
        ProgramSearchActivity.requestKeywordPrompt(this.owner.activity, ProgramSearchActivity.getRoomId(owner.activity));
    }
}
