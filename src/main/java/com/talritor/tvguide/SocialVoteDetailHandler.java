/*
 * Main-thread handler of the vote detail screen. Message 1 binds the poll info. Message 2 builds
 * the choice adapter from the poll's choices and selection limits and attaches it to the list.
 * Message 3 acts on the vote response that the vote thread stored on the activity before sending
 * it.
 */
package com.talritor.tvguide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talritor.tvguide.social.SocialVoteDetailActivity;

public final class SocialVoteDetailHandler extends Handler {
    private SocialVoteDetailActivity activity;

    public SocialVoteDetailHandler(SocialVoteDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            SocialVoteDetailActivity.bindPollInfo(activity);
            break;
        case 2:
            // The adapter gets the poll's invoked flag and its min and max bounds, the same values
            // SocialVoteClickListener checks later.
            SocialVoteDetailActivity.setChoiceAdapter(activity, new VoteAdapter(
                    SocialVoteDetailActivity.getHostActivity(activity),
                    SocialVoteDetailActivity.getChoices(activity),
                    SocialVoteDetailActivity.getPollChoice(activity).isInvoked,
                    SocialVoteDetailActivity.getPollChoice(activity).minSelect,
                    SocialVoteDetailActivity.getPollChoice(activity).maxSelect));
            // Must follow setChoiceAdapter, because the list reads the adapter back from the
            // activity.
            SocialVoteDetailActivity.getEpisodeListView(activity).setAdapter(
                    SocialVoteDetailActivity.getChoiceAdapter(activity));
            break;
        case 3:
            // Only a non-null response with status 200 acts. A failed or missing response changes
            // nothing and shows no message.
            if (SocialVoteDetailActivity.getVoteResponse(activity) != null
                    && SocialVoteDetailActivity.getVoteResponse(activity).statusCode == 200) {
                Toast.makeText(SocialVoteDetailActivity.getHostActivity(activity),
                        "投票成功", Toast.LENGTH_SHORT).show();
                SocialVoteDetailActivity.getActionButton(activity).setBackgroundResource(
                        2130838070);
                SocialVoteDetailActivity.getActionButton(activity).setTextColor(
                        SocialVoteDetailActivity.getHostActivity(activity)
                                .getResources().getColor(2131165255));

                Log.i(SocialVoteDetailActivity.getLogTag(),
                        "voteResponse: "
                                + SocialVoteDetailActivity.getVoteResponse(activity).statusMessage);
                SocialVoteDetailActivity.getActionButton(activity).setBackgroundResource(
                        2130838070);

                // Marks the poll as voted and enables the tracker view with that flag, which is
                // now always true.
                SocialVoteDetailActivity.getPollDetail(activity).isInvoked = true;
                SocialVoteDetailActivity.getInvokeTracker(activity).setEnabled(
                        SocialVoteDetailActivity.getPollDetail(activity).isInvoked);

                // The updated poll detail goes back to the caller under key_polldetailinfo with
                // RESULT_OK before the screen closes.
                Intent data = new Intent();
                data.putExtra("key_polldetailinfo",
                        SocialVoteDetailActivity.getPollDetail(activity));
                activity.setResult(Activity.RESULT_OK, data);

                activity.finish();
            }
            break;
        default:
            break;
        }
    }
}
