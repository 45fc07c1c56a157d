/*
 * Handles the close click on the alarm notification screen. When the activity holds an alarm item,
 * it builds that alarm's key, loads the stored alarm, hands it to the activity's removeAlarm,
 * stops the media player and finishes. Without an item or a usable key, it only finishes.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.AlarmNotificationActivity;

public final class AlarmClickListener implements View.OnClickListener {
    
    private AlarmNotificationActivity activity;

    public AlarmClickListener(AlarmNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // The key combines the item's instance id, the room key, the selected id, the item's
        // channel id and its start time. A missing alarm item gives null.
        String alarmId = AlarmNotificationActivity.getAlarmItem(activity) == null ? null : TvGuideUtils.buildAlarmKey(AlarmNotificationActivity.getAlarmItem(activity).instanceId,
                AlarmNotificationActivity.getRoomKey(activity), AlarmNotificationActivity.getSelectedId(activity),AlarmNotificationActivity.getAlarmItem(activity).channelId, AlarmNotificationActivity.getAlarmItem(activity).timeStart);

       // A null or empty key only closes the screen, so no stored alarm is looked up or removed.
       if (alarmId == null || alarmId.length() <= 0) {
            activity.finish();
        } else {
            ProgramAlarm programAlarm = GuideDataAccess.getProgram(activity.getContentResolver(), alarmId);
            AlarmNotificationActivity.removeAlarm(activity, programAlarm);
            AlarmNotificationActivity.stopMediaPlayer(activity);
            activity.finish();
        }
    }

}
