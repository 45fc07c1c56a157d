/*
 * Click listener that closes the quiz detail screen passed to its constructor by calling finish,
 * ignoring which view was clicked.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialQuizDetailActivity;

public final class FinishQuizClickListener implements View.OnClickListener {
    private SocialQuizDetailActivity activity;

    public FinishQuizClickListener(SocialQuizDetailActivity socialQuizDetailActivity) {
        this.activity = socialQuizDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
