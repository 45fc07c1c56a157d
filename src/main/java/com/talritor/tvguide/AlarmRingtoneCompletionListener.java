/*
 * When the alarm ringtone finishes playing, stops and releases the activity's media player and
 * closes the alarm screen, so the screen lasts only as long as the sound.
 */
package com.talritor.tvguide;

import android.media.MediaPlayer;

import com.talritor.tvguide.program.activity.AlarmNotificationActivity;

public final class AlarmRingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
    private AlarmNotificationActivity alarmActivity;

    public AlarmRingtoneCompletionListener(AlarmNotificationActivity alarmNotificationActivity) {
        this.alarmActivity = alarmNotificationActivity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The player is fetched from the activity rather than taken from the callback argument;
        // after release it can no longer be used.
        AlarmNotificationActivity.getMediaPlayer(this.alarmActivity).stop();
        AlarmNotificationActivity.getMediaPlayer(this.alarmActivity).release();
        this.alarmActivity.finish();
    }
}
