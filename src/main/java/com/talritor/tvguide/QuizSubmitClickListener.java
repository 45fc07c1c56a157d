/*
 * Handles the quiz submit button: it refuses when the poll is already answered or past its
 * deadline, and otherwise, when a poll id and at least one selected choice exist, sends the answer
 * on a new thread. The worker stores the response on the activity and posts message 3 for
 * QuizDetailHandler.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.social.SocialQuizDetailActivity;

import java.text.ParseException;

public final class QuizSubmitClickListener implements View.OnClickListener {
    private SocialQuizDetailActivity activity;

    public QuizSubmitClickListener(SocialQuizDetailActivity socialQuizDetailActivity) {
        this.activity = socialQuizDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        if (SocialQuizDetailActivity.getPollDetail(this.activity).isInvoked) {
            Toast.makeText(SocialQuizDetailActivity.getContext(this.activity), "已经竞猜过了", Toast.LENGTH_SHORT).show();
            return;
        }
        // The deadline check runs only when both the deadline and the activity's current time are
        // set; either being null skips it.
        if (SocialQuizDetailActivity.getPollDetail(this.activity).deadline != null && this.activity.now != null) {
            try {
                // Times compare as epoch milliseconds, so a current time exactly equal to the
                // deadline still passes.
                if (this.activity.now.getTime() > this.activity.dateFormat.parse(SocialQuizDetailActivity.getPollDetail(this.activity).deadline).getTime()) {
                    Toast.makeText(SocialQuizDetailActivity.getContext(this.activity), "竞猜已结束", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                // An unparsable deadline is logged and the submit goes on as if the deadline had
                // not passed.
                e.printStackTrace();
            }
        }
        // With an empty id or no selected choice the click does nothing and shows no toast.
        if (SocialQuizDetailActivity.getPollDetail(this.activity).id != null && SocialQuizDetailActivity.getPollDetail(this.activity).id.length() > 0 && SocialQuizDetailActivity.getChoiceAdapter(this.activity).selectedSequences != null && SocialQuizDetailActivity.getChoiceAdapter(this.activity).selectedSequences.size() > 0) {
            // Sent on its own thread, off the UI thread. The response is stored on the activity
            // before message 3, which reads it, is posted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SocialQuizDetailActivity.setBaseResponse(activity, TVGuideManager.getInstance().loginAndGetApi().invokePoll(SocialQuizDetailActivity.getPollDetail(activity).id, SocialQuizDetailActivity.getChoiceAdapter(activity).selectedSequences));
                    SocialQuizDetailActivity.getHandler(activity).sendEmptyMessage(3);
                }
            }).start();
        }
    }
}
