package com.talritor.tvguide.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramAlarmAdapter;
import com.talritor.tvguide.ProgramGridAdapter;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.GuideServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * "My TV" (GuideMySelfActivity): reservations, favourite channels' schedule, favourite
 * programmes; deleting a reservation or a favourite (a channel favourited on its week screen:
 * ChannelWeekTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MyTvTest {

    private SettingFixture f;

    @Before
    public void setUp() {
        f = new SettingFixture().signedIn();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @AfterClass
    public static void stopServer() {
        GuideServer.stop();
    }

    private GuideMySelfActivity open(int showType) {
        return f.launch(GuideMySelfActivity.class,
                new Intent(f.app, GuideMySelfActivity.class).putExtra("show_type", showType));
    }

    /** An airing on a channel of operator 1 that starts in more than an hour. */
    private DataStore.Event laterAiring() {
        String channel = f.ds.channelsOf("1", "", SettingFixture.ROOM).get(0).id;
        for (LocalDate day = LocalDate.now(); ; day = day.plusDays(1)) {
            for (DataStore.Event e : f.ds.day(channel, day)) {
                if (e.start.isAfter(LocalDateTime.now().plusHours(1))) {
                    return e;
                }
            }
        }
    }

    private DataStore.Alarm reservation(DataStore.Event e) {
        DataStore.Alarm a = new DataStore.Alarm();
        a.alarmId = TvGuideUtils.buildAlarmKey(e.instId(), "1", "", e.channelId, e.timeStart());
        a.userId = f.user.userId;
        a.progId = e.programme.id;
        a.instId = e.instId();
        a.channelId = e.channelId;
        a.operatorId = "1";
        a.name = e.name();
        a.timeStart = e.timeStart();
        a.timeEnd = e.timeEnd();
        a.ntfTime = 5;
        f.ds.saveAlarm(a);
        return a;
    }

    private View row(android.widget.BaseAdapter adapter, int position) {
        return adapter.getView(position, null, new FrameLayout(f.app));
    }


    @Test
    public void reservationsAreListedAndSetInTheAlarmManager() {
        DataStore.Alarm a = reservation(laterAiring());
        GuideMySelfActivity my = open(1);
        assertTrue("reservations not shown",
                AppHost.idleUntil(() -> GuideMySelfActivity.getProgramLoader(my) != null
                        && GuideMySelfActivity.getProgramLoader(my).getCount() == 1, 10000));
        assertEquals(a.name, ((android.widget.TextView) row(GuideMySelfActivity.getProgramLoader(my), 0)
                .findViewById(R.id.alarm_item_title_text)).getText().toString());
        AlarmManager am = (AlarmManager) f.app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        assertNotNull(GuideDataAccess.getProgram(f.app.getContentResolver(), a.alarmId));
    }

    @Test
    public void deletingAReservationRemovesItEverywhere() {
        DataStore.Alarm a = reservation(laterAiring());
        GuideMySelfActivity my = open(1);
        assertTrue(AppHost.idleUntil(() -> GuideMySelfActivity.getProgramLoader(my) != null
                && GuideMySelfActivity.getProgramLoader(my).getCount() == 1, 10000));
        ProgramAlarmAdapter list = GuideMySelfActivity.getProgramLoader(my);
        row(list, 0).findViewById(R.id.alarm_item_container).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        assertTrue("reservation not deleted", AppHost.idleUntil(
                () -> f.ds.alarmsOf(f.user.userId, null).isEmpty(), 10000));
        assertTrue(AppHost.idleUntil(() -> GuideDataAccess.getProgram(f.app.getContentResolver(), a.alarmId) == null, 5000));
        assertTrue(AppHost.idleUntil(() -> list.getCount() == 0, 5000));
        assertTrue(shadowOf((AlarmManager) f.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void theArrowsStepTheFavouriteChannelsSchedule() {
        String channel = f.ds.channelsOf("1", "", SettingFixture.ROOM).get(0).id;
        f.ds.addFavChannel(f.user.userId, channel);
        GuideMySelfActivity my = open(2);
        assertTrue(AppHost.idleUntil(() -> my.channelHolder != null && my.channelHolder.getCount() == 1
                && GuideMySelfActivity.getStartTime(my) != null, 10000));
        // four half-hour steps: two hours on (back on a Saturday night, the week's last day)
        LocalDateTime start = DataStore.parseTime(GuideMySelfActivity.getStartTime(my));
        boolean back = start.getDayOfWeek() == java.time.DayOfWeek.SATURDAY && start.getHour() >= 21;
        LocalDateTime from = start.plusHours(back ? -2 : 2);
        View arrow = my.findViewById(back ? R.id.tv_guide_item_prog_classification_day_select_nextpage
                : R.id.tv_guide_item_program_classification_next_page);
        for (int i = 0; i < 4; i++) {
            arrow.performClick();
        }
        assertEquals(from, DataStore.parseTime(GuideMySelfActivity.getStartTime(my)));
        // the row shows the programme that fills most of the new half hour
        DataStore.Event best = null;
        long most = 0;
        for (DataStore.Event e : f.ds.day(channel, from.toLocalDate())) {
            long overlap = java.time.Duration.between(e.start.isAfter(from) ? e.start : from,
                    e.end.isBefore(from.plusMinutes(30)) ? e.end : from.plusMinutes(30)).toMinutes();
            if (overlap > most) {
                best = e;
                most = overlap;
            }
        }
        String expected = best.name();
        assertTrue(AppHost.idleUntil(() -> expected.equals(((android.widget.TextView) row(my.channelHolder, 0)
                .findViewById(R.id.channel_list_adapter2_2f8)).getText().toString()), 10000));
    }

    @Test
    public void favouriteProgrammesAreListedByDayAndCanBeDeleted() {
        DataStore.Event e = laterAiring();
        f.ds.addFavProgramme(f.user.userId, e.programme.id);
        GuideMySelfActivity my = open(3);
        assertTrue("favourite programmes not shown", AppHost.idleUntil(
                () -> my.programHolder != null && my.programHolder.getCount() > 0, 10000));
        ProgramGridAdapter grid = my.programHolder;
        assertEquals(e.programme.name, ((android.widget.TextView) row(grid, 0)
                .findViewById(R.id.program_title_left)).getText().toString());
        row(grid, 0).findViewById(R.id.program_item_left).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        assertTrue("favourite not deleted", AppHost.idleUntil(
                () -> f.ds.favProgrammes(f.user.userId).isEmpty(), 10000));
    }
}
