package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.talritor.tvguide.ChannelGroupAdapter;
import com.talritor.tvguide.ContentEntry;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ListGroup;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** More channels of a programme (ProgramMoreChannelActivity), opened from its details screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreChannelTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * A programme of the room's channels that airs on several days and on two channels on one of
     * them (the screen orders a day's channels by their numeric ids, ChannelNumberComparator).
     */
    private static DataStore.Programme twoChannelsADay() {
        DataStore ds = DataStore.get();
        java.util.List<DataStore.Channel> scope = ds.channelsOf(null, null, ProgramFixture.ROOM);
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        for (DataStore.Programme p : ds.programmes()) {
            java.util.Map<java.time.LocalDate, java.util.Set<String>> days = new java.util.HashMap<>();
            boolean later = false;
            for (DataStore.Event e : ds.airings(p.id, null, scope, now.minusDays(1), now.plusDays(10))) {
                days.computeIfAbsent(e.start.toLocalDate(), d -> new java.util.HashSet<>()).add(e.channelId);
                later |= e.start.isAfter(now.plusHours(2));
            }
            if (later && days.size() > 1 && days.values().stream().anyMatch(c -> c.size() > 1)) {
                return p;
            }
        }
        return null;
    }

    private static ProgramMoreChannelActivity open(ProgramFixture fx, DataStore.Programme p) {
        ProgramDetailsActivity details = Robolectric.buildActivity(ProgramDetailsActivity.class,
                fx.details(p.id, p.name)).setup().get();
        details.findViewById(R.id.program_details_more_channel).performClick();
        Intent intent = AppHost.nextStarted(fx.app, ProgramMoreChannelActivity.class);
        assertNotNull(intent);
        return Robolectric.buildActivity(ProgramMoreChannelActivity.class, intent).setup().get();
    }

    @Test
    public void airingsAreGroupedByDayAndAReminderIsSetAndCancelled() {
        ProgramFixture fx = new ProgramFixture();
        DataStore.Programme p = twoChannelsADay();
        assertNotNull(p);
        ProgramMoreChannelActivity a = open(fx, p);
        ExpandableListView list = ProgramMoreChannelActivity.getListView(a);
        ChannelGroupAdapter adapter = ProgramMoreChannelActivity.getAdapter(a);
        assertTrue(AppHost.idleUntil(() -> adapter.getGroupCount() > 1, 20000));
        // one group per day, in date order, each airing of that day
        String previous = "";
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            ListGroup group = (ListGroup) adapter.getGroup(g);
            assertTrue(group.title.compareTo(previous) > 0);
            previous = group.title;
            for (Object o : group.items) {
                for (Object e : ((ContentEntry) o).entries) {
                    assertTrue(((ProgramEventDefinitionItem) e).timeStart.startsWith(group.title));
                }
            }
        }
        // the reminder toggle of an airing still to come
        View row = null;
        ProgramEventDefinitionItem airing = null;
        for (int g = 0; g < adapter.getGroupCount() && row == null; g++) {
            for (int c = 0; c < adapter.getChildrenCount(g) && row == null; c++) {
                ContentEntry entry = (ContentEntry) adapter.getChild(g, c);
                ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) entry.entries.get(0);
                if (item.timeStart.compareTo(DataStore.TIME.format(java.time.LocalDateTime.now().plusHours(1))) > 0) {
                    View child = adapter.getChildView(g, c, false, null, list);
                    row = ((LinearLayout) child.findViewById(R.id.program_more_channel_child_rows)).getChildAt(0);
                    airing = item;
                }
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.program_more_channel_sub_reserve).performClick();
        String alarmId = TvGuideUtils.buildAlarmKey(airing.instId, "1", "-1", airing.channelId, airing.timeStart);
        assertTrue(AppHost.idleUntil(() -> GuideDataAccess.getProgram(fx.app.getContentResolver(), alarmId) != null, 10000));
        assertEquals(1, DataStore.get().alarmsOf(fx.user.userId, null).size());
        AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(Shadows.shadowOf(am).getNextScheduledAlarm());
        // the same toggle now cancels it
        ProgramEventDefinitionItem target = airing;
        View again = null;
        for (int g = 0; g < adapter.getGroupCount() && again == null; g++) {
            for (int c = 0; c < adapter.getChildrenCount(g) && again == null; c++) {
                if (((ContentEntry) adapter.getChild(g, c)).entries.get(0) == target) {
                    again = ((LinearLayout) adapter.getChildView(g, c, false, null, list)
                            .findViewById(R.id.program_more_channel_child_rows)).getChildAt(0);
                }
            }
        }
        again.findViewById(R.id.program_more_channel_sub_reserve).performClick();
        assertTrue(AppHost.idleUntil(() -> DataStore.get().alarmsOf(fx.user.userId, null).isEmpty(), 10000));
        assertNull(GuideDataAccess.getProgram(fx.app.getContentResolver(), alarmId));
        assertNull(Shadows.shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void theDiscussionTabPagesThroughTheComments() {
        ProgramMoreChannelActivity a = openDiscussionOf35Comments();
        assertTrue(AppHost.idleUntil(() -> ProgramMoreChannelActivity.getCommentAdapter(a).listView != null
                && ProgramMoreChannelActivity.getCommentAdapter(a).listView.getAdapter() != null
                && ProgramMoreChannelActivity.getCommentAdapter(a).listView.getAdapter().getCount() >= 30, 20000));
        assertEquals(2, ProgramMoreChannelActivity.pageCount);
        // flung to its end, the list asks for the next page
        ProgramFixture.flingToEnd(ProgramMoreChannelActivity.getCommentAdapter(a).listView);
        assertTrue(AppHost.idleUntil(() -> ProgramMoreChannelActivity.getCommentAdapter(a).listView.getAdapter().getCount() >= 35, 20000));
    }

    @Test
    public void aCommentPostedFromTheDiscussionTabShowsEachCommentOnceWhenPagingOn() {
        ProgramMoreChannelActivity a = openDiscussionOf35Comments();
        java.util.function.Supplier<android.widget.ListView> list = () -> ProgramMoreChannelActivity.getCommentAdapter(a).listView;
        java.util.function.IntSupplier shown = () -> ((android.widget.BaseAdapter) AppHost.getField(
                ProgramMoreChannelActivity.getCommentAdapter(a), "adapter")).getCount();
        assertTrue(AppHost.idleUntil(() -> list.get() != null && list.get().getAdapter() != null && shown.getAsInt() >= 30, 20000));
        ProgramFixture.flingToEnd(list.get());
        assertTrue(AppHost.idleUntil(() -> shown.getAsInt() >= 35, 20000));

        // the viewer writes a comment of their own and comes back to the list
        View write = a.findViewById(R.id.program_recommend_top_comment);
        assertTrue(write.isShown());
        write.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(opened);
        org.robolectric.android.controller.ActivityController<com.talritor.tvguide.setting.user.activity.SocialCommentActivity> comment =
                Robolectric.buildActivity(com.talritor.tvguide.setting.user.activity.SocialCommentActivity.class, opened.intent).setup();
        comment.get().findViewById(R.id.star3).performClick();
        ((android.widget.EditText) comment.get().findViewById(R.id.comment_input)).setText("My own view");
        comment.get().findViewById(R.id.submit_comment).performClick();
        assertTrue(AppHost.idleUntil(comment.get()::isFinishing, 20000));
        Shadows.shadowOf(a).receiveResult(opened.intent, Shadows.shadowOf(comment.get()).getResultCode(),
                Shadows.shadowOf(comment.get()).getResultIntent());

        // the list starts again from the newest; paged to its end it holds all 36, each once
        assertTrue(AppHost.idleUntil(() -> shown.getAsInt() == 30, 20000));
        AppHost.idleFor(300);
        ProgramFixture.flingToEnd(list.get());
        assertTrue(AppHost.idleUntil(() -> shown.getAsInt() >= 36, 20000));
        AppHost.idleFor(500);
        assertEquals(36, shown.getAsInt());
    }

    /** Opens the more-channel screen of a programme with 35 comments on its discussion tab. */
    private static ProgramMoreChannelActivity openDiscussionOf35Comments() {
        ProgramFixture fx = new ProgramFixture();
        DataStore.Programme p = twoChannelsADay();
        for (int i = 0; i < 35; i++) {
            DataStore.Comment c = new DataStore.Comment();
            c.progId = p.id;
            c.user = "viewer" + i;
            c.text = "comment " + i;
            c.time = DataStore.TIME.format(java.time.LocalDateTime.now().minusMinutes(i));
            DataStore.get().addComment(c);
        }
        ProgramMoreChannelActivity a = open(fx, p);
        AppHost.idleFor(300);
        a.findViewById(R.id.program_more_channel_activity_363).performClick();
        return a;
    }
}
