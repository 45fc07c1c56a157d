package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** After a restart BootAddReserveReceiver drops the reminders that have passed and arms the rest. */
@RunWith(RobolectricTestRunner.class)
public class BootReminderTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProgramAlarm stored(ProgramFixture fx, String instId, LocalDateTime start) {
        ProgramAlarm alarm = new ProgramAlarm();
        alarm.instanceId = instId;
        alarm.progId = "11";
        alarm.operatorId = "1";
        alarm.channelId = "101";
        alarm.timeStart = DataStore.TIME.format(start);
        alarm.timeEnd = DataStore.TIME.format(start.plusHours(1));
        alarm.alarmId = TvGuideUtils.buildAlarmKey(instId, "1", "-1", alarm.channelId, alarm.timeStart);
        GuideDataAccess.insertProgram(fx.app.getContentResolver(), alarm);
        return alarm;
    }

    @Test
    public void pastRemindersGoAndComingOnesAreArmedAgain() {
        ProgramFixture fx = new ProgramFixture();
        ProgramAlarm past = stored(fx, "11001", LocalDateTime.now().minusHours(2));
        ProgramAlarm coming = stored(fx, "11002", LocalDateTime.now().plusHours(3));
        fx.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idleFor(100);
        assertNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), past.alarmId));
        assertNotNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), coming.alarmId));
        AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = Shadows.shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(DataStore.parseTime(coming.timeStart).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                alarms.get(0).triggerAtTime);
        Intent fired = Shadows.shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals("com.szboqrs.tvguide.programalarm.action", fired.getAction());
        assertEquals(coming.alarmId, fired.getStringExtra("programalarm_id"));
    }
}
