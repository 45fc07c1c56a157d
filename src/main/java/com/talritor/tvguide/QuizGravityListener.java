/*
 * Global layout listener that re-aligns the quiz result text after each layout pass: more than one
 * line uses CENTER_VERTICAL, while one line or none uses CENTER. It reaches the text view through
 * SocialQuizDetailActivity.getResultText for the activity it was built with.
 */
package com.talritor.tvguide;

import android.view.Gravity;
import android.view.ViewTreeObserver;

import com.talritor.tvguide.social.SocialQuizDetailActivity;

/**
 * 动态调整测试结果的对齐方式
 */
public final class QuizGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private SocialQuizDetailActivity activity;

    public QuizGravityListener(SocialQuizDetailActivity act) {
        activity = act;
    }

    @Override
    public final void onGlobalLayout() {
        // getLineCount reflects the text's wrapping only once layout has happened, which is why
        // the check runs from this callback; a result wrapped onto 2 lines gets CENTER_VERTICAL, a
        // single line gets CENTER.
        if (SocialQuizDetailActivity.getResultText(activity).getLineCount() > 1) {
            SocialQuizDetailActivity.getResultText(activity).setGravity(
                    Gravity.CENTER_VERTICAL);
        } else {
            SocialQuizDetailActivity.getResultText(activity).setGravity(
                    Gravity.CENTER);
        }
    }
}
