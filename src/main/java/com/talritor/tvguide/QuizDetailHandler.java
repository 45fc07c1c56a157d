/*
 * Main-thread handler for the quiz detail screen that applies results background work left on the
 * activity. Code 1 binds the poll choice, 2 builds the choice adapter and sets it on the episode
 * list, 3 handles the submission response, and 4 shows the quiz result. Codes 3 and 4 read
 * activity fields, so those must be written before the message is sent.
 */
package com.talritor.tvguide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talritor.tvguide.social.SocialQuizDetailActivity;

public final class QuizDetailHandler extends Handler {
    private SocialQuizDetailActivity activity;

    public QuizDetailHandler(SocialQuizDetailActivity socialQuizDetailActivity) {
        this.activity = socialQuizDetailActivity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            case 1:
                SocialQuizDetailActivity.bindPollChoice(this.activity);
                return;
            case 2:
                // The adapter is built from the current choices and the poll choice's isInvoked
                // flag.
                SocialQuizDetailActivity.setChoiceAdapter(this.activity, new ChoiceAdapter(this.activity, SocialQuizDetailActivity.getChoices(this.activity), SocialQuizDetailActivity.getPollChoice(this.activity).isInvoked));
                SocialQuizDetailActivity.getEpisodeList(this.activity).setAdapter(SocialQuizDetailActivity.getChoiceAdapter(this.activity));
                return;
            case 3:
                // Only a non-null response with status 200 changes the screen; any other response
                // is ignored without a message.
                if (SocialQuizDetailActivity.getBaseResponse(this.activity) != null && SocialQuizDetailActivity.getBaseResponse(this.activity).statusCode == 200) {
                    Toast.makeText(SocialQuizDetailActivity.getContext(this.activity), "竞猜成功", Toast.LENGTH_SHORT).show();
                    SocialQuizDetailActivity.getActionButton(this.activity).setText(SocialQuizDetailActivity.getContext(this.activity).getResources().getString(R.string.social_quiz_submit_done));
                    SocialQuizDetailActivity.getActionButton(this.activity).setBackgroundResource(R.drawable.social_quiz_submit_btn_bg);
                    SocialQuizDetailActivity.getActionButton(this.activity).setTextColor(SocialQuizDetailActivity.getContext(this.activity).getResources().getColor(R.color.white));
                    // On success the button shows the done text, is recolored and stops taking
                    // clicks, and the poll is marked answered so QuizSubmitClickListener refuses
                    // another submit.
                    SocialQuizDetailActivity.getActionButton(this.activity).setClickable(false);
                    SocialQuizDetailActivity.getPollDetail(this.activity).isInvoked = true;
                    // The status updater is enabled from the isInvoked flag just set to true.
                    SocialQuizDetailActivity.getStatusUpdater(this.activity).setEnabled(SocialQuizDetailActivity.getPollDetail(this.activity).isInvoked);
                    intent = new Intent();
                    intent.putExtra("key_polldetailinfo", SocialQuizDetailActivity.getPollDetail(this.activity));
                    // The updated poll detail goes back to the caller under
                    // "key_polldetailinfo".
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    // The screen closes right after setting its result.
                    this.activity.finish();
                    return;
                }
                return;
            case 4:
                // A null result response leaves the screen unchanged.
                if (SocialQuizDetailActivity.getResultResponse(this.activity) != null) {
                    SocialQuizDetailActivity.showQuizResult(this.activity, SocialQuizDetailActivity.getResultResponse(this.activity).pollResultInfo);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
