package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.time.ZoneId;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Programme details (ProgramDetailsActivity), opened as the guide's lists open it. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailsTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProgramDetailsActivity open(ProgramFixture fx, String progId) {
        ProgramDetailsActivity a = Robolectric.buildActivity(ProgramDetailsActivity.class,
                fx.details(progId, "")).setup().get();
        assertTrue(AppHost.idleUntil(() -> ProgramDetailsActivity.getCurrentEvent(a) != null, 20000));
        return a;
    }

    @Test
    public void showsTheServersProgrammeWithItsAiringsFromTheNextOneOn() {
        ProgramFixture fx = new ProgramFixture();
        ProgramDetailsActivity a = open(fx, "11");
        TextView desc = a.findViewById(R.id.program_details_desc);
        assertTrue(AppHost.idleUntil(() -> desc.getText().toString().contains("lonely island"), 10000));
        assertEquals("The Lighthouse Keeper", ((TextView) a.findViewById(R.id.program_details_name)).getText().toString());
        ListView events = a.findViewById(R.id.program_details_events);
        assertTrue(events.getAdapter().getCount() > 1);
        // the selected airing is the first that has not ended yet
        String now = DataStore.TIME.format(java.time.LocalDateTime.now());
        ProgramEventDefinitionItem current = ProgramDetailsActivity.getCurrentEvent(a);
        assertTrue(current.timeEnd.compareTo(now) > 0);
        assertEquals(current, events.getAdapter().getItem(ProgramDetailsActivity.getCurrentIndex(a)));
    }

    @Test
    public void anInstanceOpensWithItsOwnText() {
        ProgramFixture fx = new ProgramFixture();
        // an episode of programme 21 that airs in the room's channels this week
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        DataStore.Event airing = DataStore.get().airings("21", null,
                DataStore.get().channelsOf("1", "-1", ProgramFixture.ROOM), now, now.plusDays(7)).get(0);
        ProgramInstanceData inst = new ProgramInstanceData();
        inst.instId = airing.instId();
        inst.progId = "21";
        // what a programme row of the week screen puts in the intent
        Intent intent = new Intent(fx.app, ProgramDetailsActivity.class);
        intent.putExtra("is_program_or_inst", false);
        intent.putExtra("programinst_item_string", ProgramInstanceData.toJson(inst));
        ProgramDetailsActivity a = Robolectric.buildActivity(ProgramDetailsActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.program_details_name);
        assertTrue(AppHost.idleUntil(() -> name.getText().length() > 0
                && ProgramDetailsActivity.getCurrentEvent(a) != null, 20000));
        assertEquals(airing.name(), name.getText().toString());
        assertEquals(airing.instId(), ProgramDetailsActivity.getCurrentEvent(a).instId);
    }

    @Test
    public void theReminderFiresAtTheAiringsStartAndIsCancelledAgain() {
        ProgramFixture fx = new ProgramFixture();
        ProgramDetailsActivity a = open(fx, "11");
        ProgramFixture.selectNextAiring(a);
        ProgramEventDefinitionItem airing = ProgramDetailsActivity.getCurrentEvent(a);
        a.findViewById(R.id.program_details_reminder).performClick();
        assertTrue(AppHost.idleUntil(() -> DataStore.get().alarmsOf(fx.user.userId, null).size() == 1, 10000));
        String alarmId = TvGuideUtils.buildAlarmKey(airing.instId, "1", "-1", airing.channelId, airing.timeStart);
        assertNotNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), alarmId));
        AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(DataStore.parseTime(airing.timeStart).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                alarm.triggerAtTime);
        assertEquals("Cancel reminder", ((TextView) a.findViewById(R.id.program_details_reminder_text)).getText().toString());
        a.findViewById(R.id.program_details_reminder).performClick();
        assertTrue(AppHost.idleUntil(() -> DataStore.get().alarmsOf(fx.user.userId, null).isEmpty(), 10000));
        assertNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), alarmId));
        assertNull(Shadows.shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void theButtonsLeadWhereTheyName() {
        ProgramFixture fx = new ProgramFixture();
        ProgramDetailsActivity a = open(fx, "11");
        a.findViewById(R.id.program_details_comment).performClick();
        Intent comment = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SocialCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("11", comment.getStringExtra("send_comment_program_id"));
        a.findViewById(R.id.program_details_more_channel).performClick();
        assertNotNull(AppHost.nextStarted(fx.app, ProgramMoreChannelActivity.class));
        a.findViewById(R.id.program_details_favourite).performClick();
        assertTrue(AppHost.idleUntil(() -> DataStore.get().favProgrammes(fx.user.userId).contains("11"), 10000));
        // share, to a bound Sina Weibo: the comment screen, sharing
        AccountPrefs.putAccountValue(fx.app, "bind_sina_weibo", "1");
        a.findViewById(R.id.program_details_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.program_details_share_sina).performClick();
        Intent share = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SocialCommentActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("is_from_share", false));
    }
}
