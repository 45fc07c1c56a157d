/*
 * Handles clicks in the program screen header. The back view finishes the activity, reporting
 * RESULT_OK only if the collection state changed, and the collect view toggles whether the channel
 * is collected. A toggle needs a channel and an account check that passes; otherwise a
 * not-logged-in dialog is shown. Requests go through deleteCollectChannel or addCollectChannel,
 * while ProgramEventHandler's codes 102 and 103 are where the icon and isCollected are updated.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

public final class ProgramSubscribeClickListener
        implements View.OnClickListener {
    private ProgramEachOfProgramActivity activity;

    public ProgramSubscribeClickListener(ProgramEachOfProgramActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Any other view id returns at default, and the collect case has no body, so it falls out
        // of the switch into the code below.
        switch (view.getId()) {
            default:
                return;
            case R.id.program_header_c1:
                if (ProgramEachOfProgramActivity.isDataChanged(activity)) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
                return;
            case R.id.program_collect_c2:
        }

        // The changed flag is flipped only when a collect or remove request is sent below.
        if (ProgramEachOfProgramActivity.getChannel(activity) != null) {
            // The account values are read from AccountPrefs by key on every click, so a login made
            // since the last tap takes effect here.
            String username = AccountPrefs
                    .getAccountValue(ProgramEachOfProgramActivity
                            .getActivityContext(activity), "username");
            String phone = AccountPrefs
                    .getAccountValue(ProgramEachOfProgramActivity
                            .getActivityContext(activity), "phone");
            String state = AccountPrefs
                    .getAccountValue(ProgramEachOfProgramActivity
                            .getActivityContext(activity), "state");

            // check account, if not login,show login dialog
            if (!TvGuideUtils.isValidAccount(username, phone)
                    && !TvGuideUtils.isFlagOn(state)) {
                // The dialog appears only when the username and phone pair fails isValidAccount
                // and the state flag is also off; if either check passes, the toggle goes ahead.
                ProgramEachOfProgramActivity
                        .createMessageDialog(activity, ProgramEachOfProgramActivity
                                .getActivityContext(activity).getResources().getString(
                                        R.string.popmessage_not_login_prompt))
                        .show();
                return;
            }

            // isCollected is compared ignoring case; a null value, or any value other than "1" or
            // "0", sends nothing and leaves the flag as it is.
            if ("1"
                    .equalsIgnoreCase(ProgramEachOfProgramActivity
                            .getChannel(activity).isCollected)) {
                // The flag is toggled, not set. For example, starting from false, a remove makes
                // it true and a following add makes it false again, so back then reports no
                // change.
                ProgramEachOfProgramActivity.setDataChanged(activity,
                        !ProgramEachOfProgramActivity.isDataChanged(activity));
                ProgramEachOfProgramActivity
                        .deleteCollectChannel(
                                activity, "", ProgramEachOfProgramActivity
                                        .getChannel(activity).channelId);
            } else if ("0"
                    .equalsIgnoreCase(ProgramEachOfProgramActivity
                            .getChannel(activity).isCollected)) {
                ProgramEachOfProgramActivity.setDataChanged(activity,
                        !ProgramEachOfProgramActivity.isDataChanged(activity));
                ProgramEachOfProgramActivity.addCollectChannel(
                        activity, "", ProgramEachOfProgramActivity
                                .getChannel(activity).channelId);
            }
        }
    }
}
