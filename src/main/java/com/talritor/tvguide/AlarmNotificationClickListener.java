/*
 * Handles a tap on the alarm notification screen. It serializes the alarm item to JSON, rebuilds
 * the alarm key from the item, room key and selected id, then looks up the stored program and
 * cancels its alarm. Next it reads the stored "is_open_guide_program" flag and stops the ringtone.
 * It then passes the JSON and alarm id to the main screen for "1" or the welcome screen for "0",
 * or lets the activity decide through checkAndOpen for any other value. With no alarm item, the
 * activity just finishes.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.activity.WelcomActivity;
import com.talritor.tvguide.program.activity.AlarmNotificationActivity;

public final class AlarmNotificationClickListener implements View.OnClickListener {
    private AlarmNotificationActivity alarmActivity;

    public AlarmNotificationClickListener(AlarmNotificationActivity alarmNotificationActivity) {
        this.alarmActivity = alarmNotificationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String string;
        // A null alarm item gives an empty JSON string and a null key. The null key ends the
        // activity at the key check, before any lookup or cancel.
        if (AlarmNotificationActivity.getAlarmItem(this.alarmActivity) != null) {
            string = ProgramAlarm.toAlarmDefinitionJson(AlarmNotificationActivity.getAlarmItem(this.alarmActivity));
        } else {
            string = "";
        }
        String alarmKey = AlarmNotificationActivity.getAlarmItem(this.alarmActivity) == null ? null : TvGuideUtils.buildAlarmKey(AlarmNotificationActivity.getAlarmItem(this.alarmActivity).instanceId, AlarmNotificationActivity.getRoomKey(this.alarmActivity), AlarmNotificationActivity.getSelectedId(this.alarmActivity), AlarmNotificationActivity.getAlarmItem(this.alarmActivity).channelId, AlarmNotificationActivity.getAlarmItem(this.alarmActivity).timeStart);
        // Without a key there is nothing to look up or cancel, so the screen closes at once.
        if (alarmKey == null || alarmKey.length() <= 0) {
            this.alarmActivity.finish();
            return;
        }
        ProgramAlarm program = GuideDataAccess.getProgram(this.alarmActivity.getContentResolver(), alarmKey);
        // Cancellation runs before the JSON check. An item whose JSON comes back null or empty
        // still has its alarm cancelled before the screen closes.
        AlarmNotificationActivity.cancelAlarm(this.alarmActivity, program);
        if (string == null || string.length() <= 0) {
            this.alarmActivity.finish();
            return;
        }
        String tvGuideString = AppStorage.getTvGuideString(AlarmNotificationActivity.getContext(this.alarmActivity), "is_open_guide_program");
        // Both launch branches pass the same three extras (the from-alarm flag, the JSON item and
        // the alarm id), and only the target activity differs.
        if ("1".equals(tvGuideString)) {
            AlarmNotificationActivity.stopMediaPlayer(this.alarmActivity);
            Intent intent = new Intent(AlarmNotificationActivity.getContext(this.alarmActivity), MainActivity.class);
            intent.putExtra("is_from_alarm", true);
            intent.putExtra("programalarm_item_string", string);
            intent.putExtra("alarm_id", AlarmNotificationActivity.getAlarmId(this.alarmActivity));
            this.alarmActivity.startActivity(intent);
            this.alarmActivity.finish();
            return;
        }
        if ("0".equals(tvGuideString)) {
            AlarmNotificationActivity.stopMediaPlayer(this.alarmActivity);
            Intent intent = new Intent(AlarmNotificationActivity.getContext(this.alarmActivity), WelcomActivity.class);
            intent.putExtra("is_from_alarm", true);
            intent.putExtra("programalarm_item_string", string);
            intent.putExtra("alarm_id", AlarmNotificationActivity.getAlarmId(this.alarmActivity));
            this.alarmActivity.startActivity(intent);
            this.alarmActivity.finish();
            return;
        }
        // A null flag or any value other than "1" and "0" lands here.
        AlarmNotificationActivity.stopMediaPlayer(this.alarmActivity);
        AlarmNotificationActivity.checkAndOpen(this.alarmActivity);
    }
}
