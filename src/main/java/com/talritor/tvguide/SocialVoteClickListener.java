/*
 * Vote button of the vote detail screen. It checks, in order, that the poll is not voted yet, that
 * its deadline has not passed, and that a poll id and a selection exist. It then checks that the
 * number of chosen options fits the poll's bounds. When all pass, it sends the vote on a new
 * thread and signals the activity's handler with message 3. Each failed check shows a short toast
 * or does nothing.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.social.SocialVoteDetailActivity;

import java.text.ParseException;

public final class SocialVoteClickListener implements View.OnClickListener {
    private SocialVoteDetailActivity activity;

    public SocialVoteClickListener(SocialVoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A poll already voted on only shows a toast and skips all later checks.
        if (SocialVoteDetailActivity.getPollChoice(activity).isInvoked) {
            Toast.makeText(SocialVoteDetailActivity.getHostActivity(activity),
                    "已经投过票了", Toast.LENGTH_SHORT).show();
        } else {
            // The deadline check runs only when the poll has a deadline and the activity has a
            // current time. Otherwise voting goes on with no time check.
            if (SocialVoteDetailActivity.getPollDetail(activity).deadline != null
                    && activity.now != null) {
                try {
                    // Compares in milliseconds. For example, now at 12:00 against a deadline of
                    // 11:59 ends the vote with a toast, while a deadline of 12:01 lets it
                    // continue.
                    if (activity.now.getTime() > activity.dateFormat
                            .parse(
                                    SocialVoteDetailActivity
                                            .getPollDetail(activity).deadline)
                            .getTime()) {
                        Toast.makeText(
                                SocialVoteDetailActivity
                                        .getHostActivity(activity), "投票已结束",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A null or empty poll id makes the click do nothing at all.
            if (SocialVoteDetailActivity.getPollDetail(activity).id != null
                    && SocialVoteDetailActivity.getPollDetail(activity).id
                            .length() > 0) {
                // With no selection set, the click also does nothing, with no toast.
                if (SocialVoteDetailActivity.getChoiceAdapter(activity).selectedSequences != null) {
                    // -1 means no bound on that side. The count checks run when at least one bound
                    // is set.
                    if (SocialVoteDetailActivity.getPollChoice(activity).minSelect != -1
                            || SocialVoteDetailActivity.getPollChoice(activity).maxSelect != -1) {
                        // With minSelect -1, this test is always false. For example, with min 2
                        // and max 3, one choice fails here, four fail the max test below, and two
                        // or three pass.
                        if (SocialVoteDetailActivity.getChoiceAdapter(activity).selectedSequences
                                .size() < SocialVoteDetailActivity
                                .getPollChoice(activity).minSelect) {
                            Toast.makeText(
                                    SocialVoteDetailActivity
                                            .getHostActivity(activity),
                                    "至少选择"
                                            + SocialVoteDetailActivity
                                                    .getPollChoice(activity).minSelect
                                            + "项进行投票", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (SocialVoteDetailActivity
                                .getPollChoice(activity).maxSelect != -1
                                && SocialVoteDetailActivity
                                .getChoiceAdapter(activity).selectedSequences
                                .size() > SocialVoteDetailActivity
                                .getPollChoice(activity).maxSelect) {
                            Toast.makeText(
                                    SocialVoteDetailActivity
                                            .getHostActivity(activity),
                                    "最多选择"
                                            + SocialVoteDetailActivity
                                                    .getPollChoice(activity).maxSelect
                                            + "项进行投票", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Sent on its own thread, off the UI thread. The response is stored on the
                    // activity before message 3 is sent, because the handler reads it from there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SocialVoteDetailActivity.setVoteResponse(activity, TVGuideManager.getInstance()
                                    .loginAndGetApi().invokePoll(
                                            SocialVoteDetailActivity
                                                    .getPollDetail(activity).id,
                                            SocialVoteDetailActivity
                                                    .getChoiceAdapter(activity).selectedSequences));
                            SocialVoteDetailActivity.getHandler(activity)
                                    .sendEmptyMessage(3);
                        }
                    }).start();
                }
            }
        }
    }
}
