/*
 * Handles a click on ProgramDetailsActivity's control. It marks the activity as loading and makes
 * the event at the current index the current event. If isSameChannel accepts that event's start
 * time, it marks work in progress, logs the instance id and builds an alarm key. With a non-empty
 * key, isFromShare decides the next step: request the details and icon for the key, cancel the
 * stored alarm and reset the background, or else show a login prompt.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class PlayNextClickListener implements View.OnClickListener {
    private ProgramDetailsActivity activity;

    public PlayNextClickListener(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Set before any check, so it is set even when the click does nothing else.
        ProgramDetailsActivity.setLoading(activity, true);
        if (ProgramDetailsActivity.getProgramEvents(activity) != null && ProgramDetailsActivity.getProgramEvents(activity).size() > 0
                && ProgramDetailsActivity.getCurrentIndex(activity) < ProgramDetailsActivity.getProgramEvents(activity).size()) {
            // The current event is replaced before the channel test, so it changes even when the
            // click goes no further.
            ProgramDetailsActivity.setCurrentEvent(activity, (ProgramEventDefinitionItem) ProgramDetailsActivity.getProgramEvents(activity)
                    .get(ProgramDetailsActivity.getCurrentIndex(activity)));
            
            if (ProgramDetailsActivity.getCurrentEvent(activity) != null
                    && ProgramDetailsActivity.isSameChannel(activity, ProgramDetailsActivity.getCurrentEvent(activity).timeStart)) {
                ProgramDetailsActivity.setInProgress(activity, true);
                GuideDataAccess.logInvalidRoomId(ProgramDetailsActivity.getContext(activity).getContentResolver(), ProgramDetailsActivity.getInstanceId(activity));
                // Built from the event's instance id, channel id and start time plus the
                // activity's program and channel ids.
                String alarmKey = TvGuideUtils.buildAlarmKey(ProgramDetailsActivity.getCurrentEvent(activity).instId, ProgramDetailsActivity.getProgramId(activity), ProgramDetailsActivity.getChannelId(activity),
                        ProgramDetailsActivity.getCurrentEvent(activity).channelId, ProgramDetailsActivity.getCurrentEvent(activity).timeStart);
                // A null or empty key ends the click with loading and in-progress already set.
                if (alarmKey != null && alarmKey.length() > 0) {
                    if (ProgramDetailsActivity.isFromShare(activity)) {
                        ProgramDetailsActivity.requestProgramDetail(activity,alarmKey);
                        ProgramDetailsActivity.loadIcon(activity, alarmKey);
                        // Cancels the activity's stored alarm item, then clears its active flag
                        // and returns the background to unchecked.
                        ProgramTimeUtils.cancelAlarm(ProgramDetailsActivity.getContext(activity), ProgramDetailsActivity.getAlarmItem(activity));
                        ProgramDetailsActivity.setAlarmActive(activity, false);
                        ProgramDetailsActivity.getBackgroundView(activity).setBackgroundResource(R.drawable.play_state_unchecked);
                    } else {
                        ProgramDetailsActivity.showLoginPrompt(activity);
                    }
                }
            }
            
        }
    }
}
