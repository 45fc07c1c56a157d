package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.AlarmNotificationActivity;
import com.talritor.tvguide.program.activity.LowPowerActivity;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.testing.AppHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A reminder set on the details screen fires: the broadcast reaches ProgramAlarmRecevier, which
 * shows AlarmNotificationActivity; "watch" opens the programme, "close" drops the reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Sets a reminder on the first airing to come and fires it; returns the reminder screen. */
    private static AlarmNotificationActivity setAndFire(ProgramFixture fx) throws Exception {
        fx.remindNextAiring();
        AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        // the alarm goes off
        alarm.operation.send();
        AppHost.idleFor(100);
        Intent shown = AppHost.nextStarted(fx.app, AlarmNotificationActivity.class);
        assertNotNull(shown);
        // the audio system knows the ring tone as it knows any sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        return Robolectric.buildActivity(AlarmNotificationActivity.class, shown).setup().get();
    }

    @Test
    public void theReminderScreenShowsTheEndAndWatchOpensTheProgramme() throws Exception {
        ProgramFixture fx = new ProgramFixture();
        AlarmNotificationActivity a = setAndFire(fx);
        ProgramAlarm alarm = AlarmNotificationActivity.getAlarmItem(a);
        assertEquals(ShadowMediaPlayer.State.STARTED,
                Shadows.shadowOf(AlarmNotificationActivity.getMediaPlayer(a)).getState());
        TextView message = a.findViewById(R.id.tvClockInfo);
        assertTrue(message.getText().toString().contains(alarm.timeEnd));
        a.findViewById(R.id.btnTimeAlarmOpen).performClick();
        Intent details = AppHost.nextStarted(fx.app, ProgramDetailsActivity.class);
        assertNotNull(details);
        assertEquals("11", ProgramDefinitionItem.fromJson(details.getStringExtra("program_item_string")).programId);
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeDropsTheReminderAndItsAlarm() throws Exception {
        ProgramFixture fx = new ProgramFixture();
        AlarmNotificationActivity a = setAndFire(fx);
        ProgramAlarm alarm = AlarmNotificationActivity.getAlarmItem(a);
        assertNotNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), alarm.alarmId));
        a.findViewById(R.id.btnTimeAlarmClose).performClick();
        assertNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), alarm.alarmId));
        AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
        assertNull(Shadows.shadowOf(am).getNextScheduledAlarm());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLowPowerBroadcastShowsTheLowPowerScreen() {
        ProgramFixture fx = new ProgramFixture();
        fx.app.sendBroadcast(new Intent("com.mipt.tvguide.low.power"));
        AppHost.idleFor(100);
        Intent shown = AppHost.nextStarted(fx.app, LowPowerActivity.class);
        assertNotNull(shown);
        LowPowerActivity a = Robolectric.buildActivity(LowPowerActivity.class, shown).setup().get();
        a.findViewById(R.id.low_power_close).performClick();
        assertTrue(a.isFinishing());
    }
}
