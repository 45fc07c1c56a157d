package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** After a restart BootAddReserveReceiver drops the current room's reminders that have passed and arms the rest. */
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

    /** A room whose set-top box plays channel group 4 (of operator 1), now the current room. */
    private static void inTheBedroom(ProgramFixture fx) {
        RoomData room = new RoomData();
        room.setRoomId("2");
        room.setRoomName("Bedroom");
        room.setOperatorId("1");
        room.setGroupId("4");
        GuideDataAccess.saveRoom(fx.app.getContentResolver(), room);
        AccountPrefs.setCurrentRoomId(fx.app, "2");
    }

    @Test
    public void pastRemindersGoAndComingOnesAreArmedAgainInARoomWithABoxGroup() {
        ProgramFixture fx = new ProgramFixture();
        inTheBedroom(fx);
        // a reminder the user set there on an airing to come
        ProgramAlarm coming = fx.remindNextAiring();
        // and one set there on an airing that has passed
        ProgramAlarm past = new ProgramAlarm();
        past.instanceId = "11001";
        past.progId = "11";
        past.groupId = "4";
        past.channelId = "101";
        past.timeStart = DataStore.TIME.format(LocalDateTime.now().minusHours(2));
        past.timeEnd = DataStore.TIME.format(LocalDateTime.now().minusHours(1));
        past.alarmId = TvGuideUtils.buildAlarmKey(past.instanceId, "1", "4", past.channelId, past.timeStart);
        GuideDataAccess.insertProgram(fx.app.getContentResolver(), past);

        // the phone restarts: its alarms are gone
        AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm armed : Shadows.shadowOf(am).getScheduledAlarms()) {
            am.cancel(armed.operation);
        }
        fx.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idleFor(100);
        assertNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), past.alarmId));
        assertNotNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), coming.alarmId));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = Shadows.shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(DataStore.parseTime(coming.timeStart).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                alarms.get(0).triggerAtTime);
        Intent fired = Shadows.shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals("com.szboqrs.tvguide.programalarm.action", fired.getAction());
        assertEquals(coming.alarmId, fired.getStringExtra("programalarm_id"));
    }

    @Test
    public void twoRemindersWhoseJoinedIdsPassIntRangeAreBothArmedAgain() {
        ProgramFixture fx = new ProgramFixture();
        inTheBedroom(fx);
        // two reminders to come there on airings with ten-digit instance ids, as a server may give them
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ProgramAlarm coming = new ProgramAlarm();
            coming.instanceId = "300000000" + i;
            coming.progId = "11";
            coming.groupId = "4";
            coming.channelId = "101";
            coming.timeStart = DataStore.TIME.format(LocalDateTime.now().plusHours(i));
            coming.timeEnd = DataStore.TIME.format(LocalDateTime.now().plusHours(i).plusMinutes(30));
            coming.alarmId = TvGuideUtils.buildAlarmKey(coming.instanceId, "1", "4", coming.channelId, coming.timeStart);
            GuideDataAccess.insertProgram(fx.app.getContentResolver(), coming);
            ids.add(coming.alarmId);
        }

        fx.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idleFor(100);
        AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
        List<String> armed = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(am).getScheduledAlarms()) {
            armed.add(Shadows.shadowOf(alarm.operation).getSavedIntent().getStringExtra("programalarm_id"));
        }
        assertTrue("armed: " + armed, armed.containsAll(ids));
    }
}
