/*
 * Handles the reminder button on the program details screen. The user counts as logged in when the
 * stored account and password are valid or the activity's flag is on. Otherwise a dialog built
 * from a string resource is shown and nothing else happens. When logged in, the activity is first
 * marked as requesting. Then, if there is a current event and a non-empty alarm status, that
 * event's instId goes to handleZeroType or handleOneType.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramReminderClickListener implements View.OnClickListener {

    private ProgramDetailsActivity activity;

    public ProgramReminderClickListener(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Either condition is enough: with no account but the flag on, the click still takes the
        // request path.
        final boolean validLogin = TvGuideUtils.isValidAccount(activity.account, activity.password)
                || TvGuideUtils.isFlagOn(activity.flag);

        // 没有账号，弹出提示框对话
        if (!validLogin) {
            ProgramDetailsActivity
                    .createDialog(activity,
                            ProgramDetailsActivity.getContext(activity).getResources()
                            .getString(2131427721))
                    .show();
        } else {
            // This is set before the event and status checks, so it stays set even when no current
            // event or status leads to a call.
            ProgramDetailsActivity.markRequesting(activity, true);

            // Both modes act on the selected airing. Its reminder status "0" (none set) goes to
            // handleZeroType and "1" (set) to handleOneType.
            if (ProgramDetailsActivity.isProgramMode(activity)) {
                // A null current event, an empty status, or any status other than "0" or "1"
                // (compared ignoring case) makes no call.
                if ((ProgramDetailsActivity.getCurrentEvent(activity) != null)
                        && !TextUtils.isEmpty(ProgramDetailsActivity.getAlarmStatus(activity))) {
                    if ("0".equalsIgnoreCase(ProgramDetailsActivity.getAlarmStatus(activity))) {
                        ProgramDetailsActivity.handleZeroType(activity, ProgramDetailsActivity.getCurrentEvent(activity).instId);
                    } else if ("1".equalsIgnoreCase(ProgramDetailsActivity.getAlarmStatus(activity))) {
                        ProgramDetailsActivity.handleOneType(activity, ProgramDetailsActivity.getCurrentEvent(activity).instId);
                    }
                }
            } else {
                if ((ProgramDetailsActivity.getCurrentEvent(activity) != null)
                        && !TextUtils.isEmpty(ProgramDetailsActivity.getAlarmStatus(activity))) {
                    if ("0".equalsIgnoreCase(ProgramDetailsActivity.getAlarmStatus(activity))) {
                        ProgramDetailsActivity.handleZeroType(activity, ProgramDetailsActivity.getCurrentEvent(activity).instId);
                    } else if ("1".equalsIgnoreCase(ProgramDetailsActivity.getAlarmStatus(activity))) {
                        ProgramDetailsActivity.handleOneType(activity, ProgramDetailsActivity.getCurrentEvent(activity).instId);
                    }
                }
            }
        }
    }
}
