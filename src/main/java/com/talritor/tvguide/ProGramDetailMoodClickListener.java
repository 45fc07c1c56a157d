/*
 * Forwards a click to the mood screen's triggerSubmit step, so the submit logic stays in
 * ProGramDetailMoodActivity and this listener holds only the activity reference.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProGramDetailMoodActivity;

public final class ProGramDetailMoodClickListener implements View.OnClickListener {
    private ProGramDetailMoodActivity moodActivity;

    public ProGramDetailMoodClickListener(ProGramDetailMoodActivity proGramDetailMoodActivity) {
        this.moodActivity = proGramDetailMoodActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProGramDetailMoodActivity.triggerSubmit(this.moodActivity);
    }
}
